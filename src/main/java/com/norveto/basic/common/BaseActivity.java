package com.norveto.basic.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.norveto.basic.util.ActivityCacheUtils;

import java.lang.ref.WeakReference;

/**
 * Base screen: the subclass names its layout in configUi, then initParams, initView and initData run in that
 * order. Every screen is kept in ActivityCacheUtils while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseUi {

    private final WeakReference<Activity> task = new WeakReference<>(this);

    public abstract void configUi(@NonNull UiConfig config);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCacheUtils.INSTANCE.pushTask(task);
        UiConfig config = new UiConfig();
        configUi(config);
        initParams();
        View contentView = getLayoutInflater().inflate(config.getLayoutId(), null);
        setContentView(contentView);
        initView(contentView, savedInstanceState);
        initData();
    }

    @Override
    public void initParams() {
    }

    @Override
    protected void onDestroy() {
        ActivityCacheUtils.INSTANCE.removeTask(task);
        super.onDestroy();
    }

    public static class UiConfig {
        private int layoutId;

        public int getLayoutId() {
            return layoutId;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }
    }
}
