/*
 * Activity base whose framework entry points can be redirected when the class runs as a plugin.
 * With mIsPluginMode false, every override defers to the normal Activity implementation. With it
 * true, navigation, activity launching, transitions, finishing and state queries are forwarded to
 * mRealActivity. The system callbacks onActivityReenter, onEnterAnimationComplete,
 * onMultiWindowModeChanged, onPictureInPictureModeChanged and onProvideAssistData are ignored.
 * Both fields are read on every call, so whoever enables plugin mode must set mRealActivity first.
 */
package com.calbetra.agileplugin.component;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;

public class CompatPluginActivity extends Activity {
    public boolean mIsPluginMode = false; // 是否为插件模式
    public Context mApplication = null;
    public Activity mRealActivity = null; // 插件模式下转发调用的真实 Activity

    // 插件模式下，以下方法转发给真实 Activity 或不做处理

    @Override
    public void finishAffinity() {
        if (!mIsPluginMode) {
            super.finishAffinity();
        } else {
            // Every forwarding branch dereferences mRealActivity, so it must be non-null whenever
            // plugin mode is on.
            mRealActivity.finishAffinity();
        }
    }

    @Override
    public void finishAfterTransition() {
        if (!mIsPluginMode) {
            super.finishAfterTransition();
        } else {
            mRealActivity.finishAfterTransition();
        }
    }

    @Override
    public void finishAndRemoveTask() {
        if (!mIsPluginMode) {
            super.finishAndRemoveTask();
        } else {
            mRealActivity.finishAndRemoveTask();
        }
    }

    @Override
    public Intent getParentActivityIntent() {
        if (!mIsPluginMode) {
            return super.getParentActivityIntent();
        } else {
            return mRealActivity.getParentActivityIntent();
        }
    }

    @Override
    public boolean isDestroyed() {
        if (!mIsPluginMode) {
            return super.isDestroyed();
        } else {
            // In plugin mode the answer is the real activity's state, not this object's.
            return mRealActivity.isDestroyed();
        }
    }

    @Override
    public boolean navigateUpTo(Intent upIntent) {
        if (!mIsPluginMode) {
            return super.navigateUpTo(upIntent);
        } else {
            return mRealActivity.navigateUpTo(upIntent);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // In plugin mode the call is dropped entirely, so subclass overrides cannot rely on the
        // framework behavior running.
        if (!mIsPluginMode) {
            super.onActivityReenter(resultCode, data);
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        if (!mIsPluginMode) {
            super.onEnterAnimationComplete();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Ignored in plugin mode, like the other system-driven callbacks in this group.
        if (!mIsPluginMode) {
            super.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (!mIsPluginMode) {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        }
    }

    @Override
    public void onProvideAssistData(Bundle data) {
        if (!mIsPluginMode) {
            super.onProvideAssistData(data);
        }
    }

    /**
     * Postponing and later starting the enter transition should both go to the same activity. Both
     * are forwarded in plugin mode, or the real activity's transition would stay postponed.
     */
    @Override
    public void postponeEnterTransition() {
        if (!mIsPluginMode) {
            super.postponeEnterTransition();
        } else {
            mRealActivity.postponeEnterTransition();
        }
    }

    @Override
    public void reportFullyDrawn() {
        if (!mIsPluginMode) {
            super.reportFullyDrawn();
        } else {
            mRealActivity.reportFullyDrawn();
        }
    }

    @Override
    public boolean requestVisibleBehind(boolean visible) {
        if (!mIsPluginMode) {
            return super.requestVisibleBehind(visible);
        } else {
            return mRealActivity.requestVisibleBehind(visible);
        }
    }

    /**
     * Deprecated in the framework but still forwarded, so the color change reaches the real
     * activity.
     */
    @Override
    @Deprecated
    public void setTitleColor(int textColor) {
        if (!mIsPluginMode) {
            super.setTitleColor(textColor);
        } else {
            mRealActivity.setTitleColor(textColor);
        }
    }

    @Override
    public void setVrModeEnabled(boolean enabled, ComponentName requestedComponent) {
        // Activity.setVrModeEnabled declares the checked PackageManager.NameNotFoundException,
        // which this override may not declare; the catch rethrows it, or any other throwable,
        // unchanged through sneakyThrow.
        try {
            if (!mIsPluginMode) {
                super.setVrModeEnabled(enabled, requestedComponent);
            } else {
                mRealActivity.setVrModeEnabled(enabled, requestedComponent);
            }
        } catch (Throwable throwable) {
            // The throw keyword only tells the compiler the method ends here; sneakyThrow itself
            // always throws and never returns a value.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int mode) {
        if (!mIsPluginMode) {
            return super.startActionMode(callback, mode);
        } else {
            return mRealActivity.startActionMode(callback, mode);
        }
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        if (!mIsPluginMode) {
            super.startActivities(intents, options);
        } else {
            mRealActivity.startActivities(intents, options);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (!mIsPluginMode) {
            super.startActivity(intent, options);
        } else {
            mRealActivity.startActivity(intent, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (!mIsPluginMode) {
            super.startActivityForResult(intent, requestCode, options);
        } else {
            // In plugin mode the result for requestCode is delivered to the real activity's
            // onActivityResult, not to this object.
            mRealActivity.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
        if (!mIsPluginMode) {
            super.startActivityFromChild(child, intent, requestCode, options);
        } else {
            mRealActivity.startActivityFromChild(child, intent, requestCode, options);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (!mIsPluginMode) {
            super.startActivityFromFragment(fragment, intent, requestCode, options);
        } else {
            mRealActivity.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        if (!mIsPluginMode) {
            return super.startActivityIfNeeded(intent, requestCode, options);
        } else {
            return mRealActivity.startActivityIfNeeded(intent, requestCode, options);
        }
    }

    @Override
    public boolean startNextMatchingActivity(Intent intent, Bundle options) {
        if (!mIsPluginMode) {
            return super.startNextMatchingActivity(intent, options);
        } else {
            return mRealActivity.startNextMatchingActivity(intent, options);
        }
    }

    @Override
    public void startPostponedEnterTransition() {
        if (!mIsPluginMode) {
            super.startPostponedEnterTransition();
        } else {
            mRealActivity.startPostponedEnterTransition();
        }
    }

    // 不声明受检异常，将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no checked exception is declared.
        // Erasure makes the cast do nothing at run time, and the original throwable propagates as
        // it is.
        throw (T) thrown;
    }
}
