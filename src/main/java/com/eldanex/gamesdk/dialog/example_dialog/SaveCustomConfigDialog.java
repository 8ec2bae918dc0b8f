/*
 * Shows a dialog with three image buttons (default, cancel and save) and passes each tap to an
 * optional OnSaveCustomConfigCallBack. initView finds the buttons in mRootView, and initListener
 * then attaches click handlers to them. initListener therefore needs initView to have run first,
 * or the setOnClickListener calls hit null fields. Every handler dismisses the dialog before it
 * notifies the callback, and with no callback set a tap just closes the dialog.
 */
package com.eldanex.gamesdk.dialog.example_dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.dialog.base.BaseDialogFragment;
import com.eldanex.gamesdk.dialog.callback.OnSaveCustomConfigCallBack;

public class SaveCustomConfigDialog extends BaseDialogFragment {

    public ImageView mBtnDefault;
    public ImageView mBtnCancle;
    public ImageView mBtnSave;

    public OnSaveCustomConfigCallBack mOnSaveCustomConfigCallBack;

    /**
     * The Bundle set as arguments is empty, so the fragment carries no configuration, and the
     * callback has to be supplied separately through setOnSaveCustomConfigCallBack.
     */
    public static SaveCustomConfigDialog newInstance() {
        Bundle bundle = new Bundle();
        SaveCustomConfigDialog fragment = new SaveCustomConfigDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getStyleId() {
        return R.style.WeLink_UI_Full_DialogFragment_Style;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_save_custom_config;
    }

    @Override
    public void initView() {
        initGravity(Gravity.TOP);
        // The casts assume these ids are ImageViews in dialogfragment_save_custom_config; a
        // different view type there would throw ClassCastException here.
        mBtnDefault = (ImageView) mRootView.findViewById(R.id.welink_cloudgame_custompad_default_btn);
        mBtnCancle = (ImageView) mRootView.findViewById(R.id.welink_cloudgame_custompad_cancel_btn);
        mBtnSave = (ImageView) mRootView.findViewById(R.id.welink_cloudgame_custompad_save_btn);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mBtnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the dialog is already closing when onDefaultClick runs;
                // the null check lets the dialog work with no listener at all.
                dismiss();
                if (null != mOnSaveCustomConfigCallBack) {
                    mOnSaveCustomConfigCallBack.onDefaultClick();
                }
            }
        });

        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != mOnSaveCustomConfigCallBack) {
                    mOnSaveCustomConfigCallBack.onCancelClick();
                }
            }
        });

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != mOnSaveCustomConfigCallBack) {
                    mOnSaveCustomConfigCallBack.onSaveClick();
                }
            }
        });
    }

    /**
     * Each handler reads this field at click time, so the latest callback set before a tap is the
     * one notified, and setting null silences all three buttons.
     */
    public void setOnSaveCustomConfigCallBack(OnSaveCustomConfigCallBack callBack) {
        mOnSaveCustomConfigCallBack = callBack;
    }
}
