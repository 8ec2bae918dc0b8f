package com.calbetra.agileplugin.dynamic.transit;

/** The transit service of the second process. */
public class AgileTransitService1 extends AgileTransitService0 {
}
