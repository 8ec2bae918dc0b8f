package com.allenliu.versionchecklib.v2.callback;

/** Stand-in for versionchecklib v2's ForceUpdateListener: called when the user turns the update dialog down. */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
