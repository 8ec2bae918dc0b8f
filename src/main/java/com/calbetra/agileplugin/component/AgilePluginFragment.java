/*
 * Fragment base with the same plugin-or-standalone switching as the dialog variant.
 * onAttach(Activity) decides plugin mode, the underscore hooks carry subclass logic, and in plugin
 * mode getters, inflation and onInflate are redirected to the plugin activity. Unlike the dialog
 * variant, mAttachContext becomes the plugin's base context in plugin mode, and the Context hook
 * gets that same value in both modes.
 */
package com.calbetra.agileplugin.component;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AgilePluginFragment extends Fragment {
    public Activity mAttachActivity = null; // 绑定的 Activity（插件模式下为插件 Activity）
    public Context mAttachContext = null; // 绑定的插件或宿主 Context
    public boolean mIsPluginMode = false;

    public boolean mCalled = false; // onAttach(Activity) 是否已被调用
    public boolean flag = false; // 为 true 时生命周期方法会再调用父类实现

    /**
     * Resource lookups go through the plugin activity in plugin mode, which is only entered after
     * mAttachActivity is set.
     */
    public String _getString(int resId, Object... formatArgs) {
        if (mIsPluginMode) {
            return mAttachActivity.getResources().getString(resId, formatArgs);
        } else {
            return super.getString(resId, formatArgs);
        }
    }

    public String _getString(int resId) {
        if (mIsPluginMode) {
            return mAttachActivity.getResources().getString(resId);
        } else {
            return super.getString(resId);
        }
    }

    public CharSequence _getText(int resId) {
        if (mIsPluginMode) {
            return mAttachActivity.getResources().getText(resId);
        } else {
            return super.getText(resId);
        }
    }

    public Context _getContext() {
        if (mIsPluginMode) {
            return mAttachActivity;
        } else {
            return super.getContext();
        }
    }

    public Resources _getResources() {
        if (mIsPluginMode) {
            return mAttachActivity.getResources();
        } else {
            return super.getResources();
        }
    }

    public Activity _getActivity() {
        if (mIsPluginMode) {
            return mAttachActivity;
        } else {
            return super.getActivity();
        }
    }

    /**
     * The default makes the framework's required onAttach call; subclasses overriding it should
     * keep that call or set flag.
     */
    public void _onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Empty by default; receives the host context or, in plugin mode, the plugin's base context.
     */
    public void _onAttach(Context context) {
    }

    public void _onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View _onCreateView(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void _onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    public void _onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        mCalled = true;
        mAttachActivity = AgilePluginRuntime.getPluginActivity(activity);
        if (AgilePluginRuntime.isPluginActivity(mAttachActivity)) {
            mIsPluginMode = true;
            // In plugin mode the stored context is replaced by the plugin's base context, which
            // later onInflate(Context) calls also receive.
            mAttachContext = mAttachActivity.getBaseContext();
        }
        // The order is fixed: the Context hook runs before the Activity hook.
        _onAttach(mAttachContext);
        _onAttach(mAttachActivity);
        if (flag) {
            super.onAttach(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Set before super because the framework's onAttach(Context) calls onAttach(Activity) when
        // hosted by an activity, and that method reads this field.
        mAttachContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Covers attach paths that never reach onAttach(Activity), so the Context hook still runs
        // once before _onCreate.
        if (!mCalled) {
            _onAttach(mAttachContext);
            mCalled = true;
        }
        _onCreate(savedInstanceState);
        if (flag) {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        if (mIsPluginMode) {
            // A clone bound to the plugin activity makes inflated views use the plugin's resources
            // and theme.
            inflater = inflater.cloneInContext(mAttachActivity);
            return _onCreateView(inflater, container, savedInstanceState);
        } else {
            return _onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        if (mIsPluginMode) {
            _onInflate(mAttachActivity, attrs, savedInstanceState);
        } else {
            _onInflate(activity, attrs, savedInstanceState);
        }
        if (flag) {
            super.onInflate(activity, attrs, savedInstanceState);
        }
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        // Plugin mode passes the plugin's base context held in mAttachContext instead of the
        // framework-supplied one.
        if (mIsPluginMode) {
            _onInflate(mAttachContext, attrs, savedInstanceState);
        } else {
            _onInflate(context, attrs, savedInstanceState);
        }
        if (flag) {
            super.onInflate(context, attrs, savedInstanceState);
        }
    }
}
