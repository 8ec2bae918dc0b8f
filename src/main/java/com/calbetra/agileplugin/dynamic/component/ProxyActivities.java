/*
 * Holder of empty DynamicProxyActivity subclasses that inherit all behavior unchanged; only the
 * class names differ, so each can back its own manifest declaration.
 */
package com.calbetra.agileplugin.dynamic.component;

/**
 * The proxy activities the host manifest declares beside DynamicProxyActivity, one class per
 * manifest entry: per proxy process a pool for each launch mode.
 */
public final class ProxyActivities {
    public static class Standard1 extends DynamicProxyActivity {
    }

    public static class SingleTop extends DynamicProxyActivity {
    }

    public static class SingleTask extends DynamicProxyActivity {
    }

    public static class SingleInstance extends DynamicProxyActivity {
    }

    /**
     * The Agile0 classes repeat the same launch-mode set under a second name prefix.
     */
    public static class Agile0Standard0 extends DynamicProxyActivity {
    }

    public static class Agile0Standard1 extends DynamicProxyActivity {
    }

    public static class Agile0SingleTop extends DynamicProxyActivity {
    }

    public static class Agile0SingleTask extends DynamicProxyActivity {
    }

    public static class Agile0SingleInstance extends DynamicProxyActivity {
    }
}
