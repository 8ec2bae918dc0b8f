/*
 * Base class for full-frame dialog fragments that inflate a subclass layout, hide the system bars
 * on devices with a navigation bar, and hand setup to subclass hooks. onCreate applies the style,
 * onCreateView inflates getLayoutId and routes root-view clicks to onRootViewClick, and
 * onActivityCreated caches the activity, turns off cancelling, then calls initView, initData and
 * initListener in that order. By the time those hooks run, mRootView and mActivity are already
 * set.
 */
package com.eldanex.gamesdk.dialog.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.dialog.callback.OnDialogClick;

import java.lang.reflect.Method;

/**
 * T is the result type carried by mOnDialogClick; subclasses that extend the raw type leave it
 * unused.
 */
public abstract class BaseDialogFragment<T> extends SolveLeakDialogFragment {
    public String TAG = getClass().getSimpleName();
    /**
     * Set in onCreateView and null before it; the init hooks run later, so they can read it.
     */
    public View mRootView;
    /**
     * Cached in onActivityCreated before any init hook runs; null earlier.
     */
    public FragmentActivity mActivity;
    public OnDialogClick<T> mOnDialogClick;
    /**
     * Read by onRootViewClick; true by default, so a tap on the root view dismisses the dialog.
     */
    public boolean canOutSideBackDismiss = true;


    /**
     * 在Activity创建前调用
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 在activity创建后调用
     */
    public abstract void initView();

    /**
     * 在所有子布局中初始化后调用
     */
    public abstract void initListener();

    /**
     * 初始化Data
     */
    public abstract void initData();


    /**
     * Anchors the dialog window at gravity and, for the five plain gravities, picks a matching
     * enter/exit animation. A combined value such as TOP|LEFT matches no case, so style stays -1
     * and the window keeps its current animation while still taking the gravity. It needs an
     * existing dialog window, so call it from initView or later.
     */
    public void initGravity(int gravity) {
        int style = -1;
        switch (gravity) {
            case Gravity.LEFT:
                style = R.style.DialogFragment_left_right_Animation;
                break;
            case Gravity.TOP:
                style = R.style.DialogFragment_top_bottom_Animation;
                break;
            case Gravity.RIGHT:
                style = R.style.DialogFragment_right_left_Animation;
                break;
            case Gravity.BOTTOM:
                style = R.style.DialogFragment_bottom_top_Animation;
                break;
            case Gravity.CENTER:
                style = R.style.DialogFragment_center_Animation;
                break;
        }
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        lay.gravity = gravity;
        if (style != -1) {
            lay.windowAnimations = style;
        }
        window.setAttributes(lay);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached first because the navigation bar check needs a Context, and subclass hooks use it
        // to reach the fragment manager.
        this.mActivity = this.getActivity();
        // Only devices reported as having a navigation bar get immersive mode and the listener
        // that re-applies it.
        if (checkDeviceHasNavigationBar(mActivity)) {
            final Window window = this.getDialog().getWindow();
            hideBottomUIMenu(window);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // SYSTEM_UI_FLAG_VISIBLE means the bars came back, for example after a swipe,
                    // so they are hidden again.
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        hideBottomUIMenu(window);
                    }
                }
            });
        }

        // With cancelling off, back presses and outside touches don't close the dialog; closing
        // goes through onRootViewClick or explicit dismiss calls.
        this.setCancelable(false);
        // Order matters: data is applied before listeners are attached, so initial state set in
        // initData doesn't fire listener callbacks.
        initView();
        initData();
        initListener();
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    public static void hideBottomUIMenu(Window window) {
        // API levels 12 to 18 take this branch; KITKAT and later use sticky immersive flags;
        // HONEYCOMB and below are left untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int uiOptions;
            // Models matched by isAndroidBox leave the hide-navigation flag out, so only the
            // status bar is hidden there.
            if (BaseDialogFragment.isAndroidBox()) {
                uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 是否安卓盒子
     *
     * @return
     */
    public static final boolean isAndroidBox() {
        // Lower-cases the model and returns true only when it contains one of two fixed
        // substrings; an empty model gives false.
        String type = Build.MODEL.toLowerCase();
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (type.contains("cm201") || type.contains("hg680")) {
            return true;
        }
        return false;

    }

    /**
     * 判断设备是否有虚拟导航栏
     * 系统属性 qemu.hw.mainkeys 有值时以它为准，否则使用系统资源 config_showNavigationBar 的配置
     *
     * @return
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {

        boolean haveNavigationBar = false;

        //获取底部的虚拟导航栏配置
        Resources resources = context.getResources();
        // The framework resource gives the default answer; an id of 0 means it doesn't exist and
        // the result stays false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNavigationBar = resources.getBoolean(id);
        }

        // Any failure in the reflective lookup falls through to the resource value.
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");

            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            // The property overrides the resource. Example: resource true and property "1" returns
            // false. Any value other than "1" or "0" keeps the resource result.
            if ("1".equals(navBarOverride)) {
                return false;
            } else if ("0".equals(navBarOverride)) {
                return true;
            }
        } catch (Exception e) {

        }

        return haveNavigationBar;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is applied in onCreate so it is in place before the dialog is built; subclasses
        // change it by overriding getStyle or getStyleId.
        setStyle(getStyle(), getStyleId());
    }

    /**
     * dialog模式
     *
     * @return
     */
    public int getStyle() {
        return STYLE_NO_FRAME;
    }

    /**
     * 设置主题
     *
     * @return
     */
    public int getStyleId() {
        return R.style.WeLink_UI_Full_DialogFragment_DimenEnabled_Style;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot true, inflate returns the container when one is given; otherwise it
        // returns the layout's own root.
        mRootView = inflater.inflate(getLayoutId(), container, true);
        // Clicks that reach the root view, which are the ones no child consumes, count as taps on
        // the empty area.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRootViewClick();
            }
        });
        mRootView.setFocusable(false);
        return mRootView;
    }


    /**
     * 空白区域点击事件
     */
    public void onRootViewClick() {
        // When the flag is false the tap is ignored, so only explicit dismiss calls close the
        // dialog.
        if (this.canOutSideBackDismiss) {
            dismiss();
        }
    }

    /**
     * 设置是否支持外部点击黑色空白区域隐藏
     *
     * @param canOutSideBackDismiss
     */
    public void setCanOutSideBackDismiss(boolean canOutSideBackDismiss) {
        this.canOutSideBackDismiss = canOutSideBackDismiss;
    }

    /**
     * 设置回调
     *
     * @param onDialogClick
     */
    public void setOnDialogClick(OnDialogClick<T> onDialogClick) {
        this.mOnDialogClick = onDialogClick;
    }

    /**
     * 判断是否显示状态
     *
     * @return
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the fragment is already added, so repeated show calls don't add it a
        // second time.
        if (isAdded()) return;
        super.show(manager, tag);
    }
}
