/*
 * Hosts a joystick pad view for editing a custom control layout, plus a close button. When the pad
 * asks to save, a SaveCustomConfigDialog opens, and its default, save and cancel choices call back
 * into the pad to reset, store or discard its state. Closing dismisses this dialog and then
 * notifies an optional listener.
 */
package com.eldanex.gamesdk.dialog.example_dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.dialog.base.BaseDialogFragment;
import com.eldanex.gamesdk.dialog.callback.OnSaveCustomConfigCallBack;
import com.eldanex.gamesdk.gamecontrol.callback.OnCustomHandlerControl;
import com.eldanex.gamesdk.gamecontrol.view.CustomJoystickPadView;

public class CustomHandleControlDialog extends BaseDialogFragment {

    public CustomJoystickPadView mCustomJoystickPadView;

    public ImageView close_btn;

    /**
     * Outside dismiss is turned off so that taps on the root view don't close the dialog while the
     * layout is being edited.
     */
    public static CustomHandleControlDialog newInstance() {
        Bundle bundle = new Bundle();
        CustomHandleControlDialog customHandleControlDialog = new CustomHandleControlDialog();
        customHandleControlDialog.setArguments(bundle);
        customHandleControlDialog.setCanOutSideBackDismiss(false);
        return customHandleControlDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_custom_handlecontrol;
    }

    @Override
    public void initView() {
        mCustomJoystickPadView = mRootView.findViewById(R.id.custom_handle_control);
        close_btn = mRootView.findViewById(R.id.welink_cloudgame_close_btn);
    }

    @Override
    public void initListener() {
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the listener runs after the dialog has started
                // closing.
                dismiss();
                if (mOnCloseDialogCallBack != null) {
                    mOnCloseDialogCallBack.closeDialog();
                }
            }
        });

        mCustomJoystickPadView.setOnShowSaveDialogCallBack(new OnCustomHandlerControl.OnShowSaveDialogCallBack() {
            @Override
            public void onShowSaveCustomConfigDialog() {
                // A fresh save dialog is built on each request from the pad, and each of its three
                // buttons maps to one pad method.
                SaveCustomConfigDialog saveCustomConfigDialog = SaveCustomConfigDialog.newInstance();
                saveCustomConfigDialog.setOnSaveCustomConfigCallBack(new OnSaveCustomConfigCallBack() {

                    @Override
                    public void onDefaultClick() {
                        mCustomJoystickPadView.initDefaultSetting();
                    }

                    @Override
                    public void onSaveClick() {
                        mCustomJoystickPadView.saveCurrentViewStateSetting();
                    }

                    @Override
                    public void onCancelClick() {
                        mCustomJoystickPadView.cancelSetting();
                    }
                });
                // mActivity is set in onActivityCreated before initListener runs, so it is
                // available whenever this request arrives.
                saveCustomConfigDialog.show(mActivity.getSupportFragmentManager(), "11");
            }
        });

    }

    @Override
    public void initData() {

    }


    /**
     * Optional; the close button checks it for null before calling it.
     */
    public OnCloseDialogCallBack mOnCloseDialogCallBack;

    public void setOnCloseDialogCallBack(OnCloseDialogCallBack onCloseDialogCallBack) {
        this.mOnCloseDialogCallBack = onCloseDialogCallBack;
    }


    public interface OnCloseDialogCallBack {
        void closeDialog();
    }
}
