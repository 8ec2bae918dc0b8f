/*
 * Abstract Activity base that records which lifecycle callback last completed and forwards a set
 * of window, navigation and mode callbacks to a separate plugin Activity object. Forwarding
 * happens only while mInitSuccess is true; void callbacks call the plugin first and then the
 * platform implementation, while onNavigateUp, onNavigateUpFromChild and
 * onWindowStartingActionMode let a true or non-null plugin result stand in place of the
 * platform's. The lifecycle overrides call super first and only then update mActivityState.
 */
package com.calbetra.agileplugin.proxy;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;

public abstract class CompatProxyActivity extends Activity {
    /**
     * Must be non-null whenever mInitSuccess is true, since every forwarding method dereferences
     * it without a null check.
     */
    public Activity mPluginActivityObject;
    public boolean mInitSuccess = false;
    public Bundle mSavedInstanceState = null;

    /**
     * Values rise in lifecycle order from 0 to 6, so states can be compared numerically; there is
     * no separate restart state.
     */
    public static final int PRE_CREATE = 0;
    public static final int ON_CREATE = 1;
    public static final int ON_START = 2;
    public static final int ON_RESUME = 3;
    public static final int ON_PAUSE = 4;
    public static final int ON_STOP = 5;
    public static final int ON_DESTROY = 6;

    /**
     * Initialised to this proxy instance itself.
     */
    public Activity mRealActivity = this;
    /**
     * Stays PRE_CREATE until onCreate returns; onRestart is not overridden, so after onStop the
     * value remains ON_STOP until onStart sets ON_START.
     */
    public int mActivityState = PRE_CREATE;

    public int getActivityState() {
        return mActivityState;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // The plugin is notified before the platform implementation; forwarding is skipped
        // entirely until initialisation has succeeded.
        if (mInitSuccess) {
            mPluginActivityObject.onActivityReenter(resultCode, data);
        }
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super returns, so while the superclass onCreate runs the state still reads
        // PRE_CREATE.
        mActivityState = ON_CREATE;
    }

    @Override
    public void onCreateNavigateUpTaskStack(TaskStackBuilder builder) {
        if (mInitSuccess) {
            mPluginActivityObject.onCreateNavigateUpTaskStack(builder);
        }
        super.onCreateNavigateUpTaskStack(builder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivityState = ON_DESTROY;
    }

    @Override
    public void onEnterAnimationComplete() {
        if (mInitSuccess) {
            mPluginActivityObject.onEnterAnimationComplete();
        }
        super.onEnterAnimationComplete();
    }

    @Override
    public void onLocalVoiceInteractionStarted() {
        if (mInitSuccess) {
            mPluginActivityObject.onLocalVoiceInteractionStarted();
        }
        super.onLocalVoiceInteractionStarted();
    }

    @Override
    public void onLocalVoiceInteractionStopped() {
        if (mInitSuccess) {
            mPluginActivityObject.onLocalVoiceInteractionStopped();
        }
        super.onLocalVoiceInteractionStopped();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (mInitSuccess) {
            mPluginActivityObject.onMultiWindowModeChanged(isInMultiWindowMode);
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }


    @Override
    public boolean onNavigateUp() {
        if (mInitSuccess) {
            // A plugin returning true skips the platform navigation; false, or an uninitialised
            // plugin, falls through to super.onNavigateUp.
            if (mPluginActivityObject.onNavigateUp()) {
                return true;
            }
        }
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUpFromChild(Activity child) {
        if (mInitSuccess) {
            if (mPluginActivityObject.onNavigateUpFromChild(child)) {
                return true;
            }
        }
        return super.onNavigateUpFromChild(child);
    }


    @Override
    public void onPause() {
        super.onPause();
        mActivityState = ON_PAUSE;
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (mInitSuccess) {
            mPluginActivityObject.onPictureInPictureModeChanged(isInPictureInPictureMode);
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onPrepareNavigateUpTaskStack(TaskStackBuilder builder) {
        if (mInitSuccess) {
            mPluginActivityObject.onPrepareNavigateUpTaskStack(builder);
        }
        super.onPrepareNavigateUpTaskStack(builder);
    }

    @Override
    public void onProvideAssistData(Bundle data) {
        if (mInitSuccess) {
            mPluginActivityObject.onProvideAssistData(data);
        }
        super.onProvideAssistData(data);
    }


    @Override
    public void onResume() {
        super.onResume();
        mActivityState = ON_RESUME;
    }

    @Override
    public void onStart() {
        super.onStart();
        mActivityState = ON_START;
    }

    @Override
    public void onStop() {
        super.onStop();
        mActivityState = ON_STOP;
    }

    @Override
    public void onVisibleBehindCanceled() {
        if (mInitSuccess) {
            mPluginActivityObject.onVisibleBehindCanceled();
        }
        super.onVisibleBehindCanceled();
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (mInitSuccess) {
            // A non-null ActionMode from the plugin is returned as is and the platform is not
            // asked; null lets super create one.
            ActionMode actionMode = mPluginActivityObject.onWindowStartingActionMode(callback, type);
            if (actionMode != null) {
                return actionMode;
            }
        }
        return super.onWindowStartingActionMode(callback, type);
    }

}
