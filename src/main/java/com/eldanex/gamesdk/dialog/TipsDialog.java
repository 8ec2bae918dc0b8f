/*
 * Shows a single-button notice dialog built the same way as the two-button confirmation. A static
 * factory packs the title, content and button text into the argument bundle and attaches the
 * callback. initView finds the views, and initData copies the non-empty texts onto them. The one
 * button dismisses the dialog and then calls onSureClick with "dismiss". The setters update view
 * and bundle together, and do nothing until the views exist.
 */
package com.eldanex.gamesdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.dialog.base.BaseDialogFragment;
import com.eldanex.gamesdk.dialog.callback.OnDialogClick;

/**
 * With only a confirm button, the callback's onCancelClick is never called from this dialog.
 */
public class TipsDialog extends BaseDialogFragment<String> {
    public TextView mTvTitle;
    public TextView mTvContent;

    public TextView mTvSure;


    /**
     * Title and button text are stored as empty strings, so the layout's own title and button
     * label stay in place.
     */
    public static final TipsDialog newInstance(String content, OnDialogClick<String> onDialogClick){
        return newInstance("",content,"",onDialogClick);
    }
    public static final TipsDialog newInstance(String content,String sure, OnDialogClick<String> onDialogClick){
        return newInstance("",content,sure,onDialogClick);
    }
    /**
     * The local variable named confirmDialog holds a TipsDialog. The callback is attached directly
     * and is not stored in the bundle.
     */
    public static final TipsDialog newInstance(String title, String content, String sure, OnDialogClick<String> onDialogClick){
        TipsDialog confirmDialog = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("sure", sure);
        confirmDialog.setArguments(bundle);
        confirmDialog.setOnDialogClick(onDialogClick);
        return confirmDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_tips;
    }

    @Override
    public void initListener() {
        // Dismissal is requested before the callback runs. A null callback just closes the dialog.
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDialogClick != null){
                    mOnDialogClick.onSureClick("dismiss");
                }
            }
        });

    }

    @Override
    public void initView() {
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mTvSure = (TextView) mRootView.findViewById(R.id.tv_sure);
        // Long content scrolls inside the text view instead of being clipped.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    /**
     * 设置文本
     */
    public TipsDialog setTitleText(String txt){
        // Because of the null check, this is a no-op before initView has run. The bundle write
        // lets initData reapply the text if the views are built again.
        if (!TextUtils.isEmpty(txt) && mTvTitle != null){
            Bundle bundle = getArguments();
            if (bundle != null){
                bundle.putString("title",txt);
            }
            mTvTitle.setText(txt);
        }
        return this;
    }
    public TipsDialog setConetntText(String txt){
        if (!TextUtils.isEmpty(txt) && mTvContent != null){
            Bundle bundle = getArguments();
            if (bundle != null){
                bundle.putString("content",txt);
            }
            mTvContent.setText(txt);
        }
        return this;
    }
    public TipsDialog setSureBtnText(String txt){
        if (!TextUtils.isEmpty(txt) && mTvSure != null){
            Bundle bundle = getArguments();
            if (bundle != null){
                bundle.putString("sure",txt);
            }
            mTvSure.setText(txt);
        }
        return this;
    }


    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The views are used without null checks, so initView must already have set them. Null or
        // empty entries leave the layout text unchanged.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String title = arguments.getString("title");
            if (!TextUtils.isEmpty(title)){
                mTvTitle.setText(title);
            }
            String content = arguments.getString("content");
            if (!TextUtils.isEmpty(content)){
                mTvContent.setText(content);
            }
            String sure = arguments.getString("sure");
            if (!TextUtils.isEmpty(sure)){
                mTvSure.setText(sure);
            }

        }
    }
}
