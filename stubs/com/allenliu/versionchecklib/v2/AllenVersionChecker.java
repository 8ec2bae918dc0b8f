package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

/**
 * Stand-in for versionchecklib v2's AllenVersionChecker (com.allenliu.versionchecklib), which no Maven registry
 * here serves. The chain requestVersion() ... executeMission(context) really asks the version URL (OkHttp GET
 * with the params as query), hands the body to the app's RequestVersionListener, shows the dialog the app returns
 * and downloads the APK when the user accepts.
 */
public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
