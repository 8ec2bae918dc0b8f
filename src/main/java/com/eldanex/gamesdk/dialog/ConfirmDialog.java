/*
 * Shows a two-button confirmation dialog. A static factory stores the title, content and button
 * texts in the fragment's argument bundle and attaches the click callback. Once the layout is in
 * mRootView, initView looks up the views and initData copies each non-empty stored text onto them.
 * initListener wires both buttons to dismiss the dialog and then notify the callback. The
 * chainable setters change a shown view and its bundle entry together.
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
 * The String type argument matches OnDialogClick<String>. The confirm button always passes the
 * fixed value "dismiss".
 */
public class ConfirmDialog extends BaseDialogFragment<String> {
    public TextView mTvTitle;
    public TextView mTvContent;
    public TextView mTvSure,mTvCancel;

    /**
     * The title and both button texts are stored as empty strings, which initData skips. The
     * layout's own title and button labels therefore stay, and only the content comes from the
     * caller.
     */
    public static final ConfirmDialog newInstance(String content, OnDialogClick<String> onDialogClick){
        return newInstance("",content,"","",onDialogClick);
    }
    /**
     * Texts go into the argument bundle instead of straight onto views, because no views exist yet
     * at this point. The callback is attached directly and is not part of the bundle.
     */
    public static final ConfirmDialog newInstance(String title, String content, String sure,String cancel, OnDialogClick<String> onDialogClick){
        ConfirmDialog confirmDialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("sure", sure);
        bundle.putString("cancel", cancel);
        confirmDialog.setArguments(bundle);
        confirmDialog.setOnDialogClick(onDialogClick);
        return confirmDialog;
    }
    /**
     * A variant with a caller-chosen confirm label and the layout's default title and cancel
     * label.
     */
    public static final ConfirmDialog newInstance(String content,String sure, OnDialogClick<String> onDialogClick){
        return newInstance("",content,sure,"",onDialogClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_confirm;
    }

    @Override
    public void initListener() {
        // Dismissal is requested before the callback runs. A null callback simply closes the
        // dialog.
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDialogClick != null){
                    mOnDialogClick.onSureClick("dismiss");
                }
            }
        });
        // Cancel reports through onCancelClick, which takes no argument, unlike the confirm path.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDialogClick != null){
                    mOnDialogClick.onCancelClick();
                }
            }
        });

    }

    @Override
    public void initView() {
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mTvSure = (TextView) mRootView.findViewById(R.id.tv_sure);
        mTvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        // This movement method lets long content scroll inside the text view instead of being cut
        // off.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    /**
     * 设置文本
     */
    public ConfirmDialog setTitleText(String txt){
        // Because of the null check, this does nothing before initView has run. Called right after
        // newInstance, the text is neither shown nor stored, so pass it to newInstance instead.
        // Writing the bundle as well means initData reapplies the new text if the views are built
        // again.
        if (!TextUtils.isEmpty(txt) && mTvTitle != null){
            Bundle bundle = getArguments();
            if (bundle != null){
                bundle.putString("title",txt);
            }
            mTvTitle.setText(txt);
        }
        return this;
    }
    public ConfirmDialog setConetntText(String txt){
        // Works like setTitleText, for the content view and the "content" key.
        if (!TextUtils.isEmpty(txt) && mTvContent != null){
            Bundle bundle = getArguments();
            if (bundle != null){
                bundle.putString("content",txt);
            }
            mTvContent.setText(txt);
        }
        return this;
    }
    public ConfirmDialog setSureBtnText(String txt){
        // Works like setTitleText, for the confirm button and the "sure" key.
        if (!TextUtils.isEmpty(txt) && mTvSure != null){
            Bundle bundle = getArguments();
            if (bundle != null){
                bundle.putString("sure",txt);
            }
            mTvSure.setText(txt);
        }
        return this;
    }
    public ConfirmDialog setCancelBtnText(String txt){
        // Works like setTitleText, for the cancel button and the "cancel" key.
        if (!TextUtils.isEmpty(txt) && mTvCancel != null){
            Bundle bundle = getArguments();
            if (bundle != null){
                bundle.putString("cancel",txt);
            }
            mTvCancel.setText(txt);
        }
        return this;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The views are used without null checks, so initView must already have filled them. A
        // null or empty entry leaves that view's layout text unchanged. For example,
        // newInstance(content, cb) stores "" for the title, so the layout title is kept.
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
            String cancel = arguments.getString("cancel");
            if (!TextUtils.isEmpty(cancel)){
                mTvCancel.setText(cancel);
            }

        }
    }
}
