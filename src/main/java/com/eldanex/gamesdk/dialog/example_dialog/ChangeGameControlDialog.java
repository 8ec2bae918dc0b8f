/*
 * Shows three radio choices, preselects the index passed to newInstance, and reports the chosen
 * index (0 to 2) through onSureClick. The selection comes in through the fragment arguments and is
 * applied in initData, before initListener attaches the change listener.
 */
package com.eldanex.gamesdk.dialog.example_dialog;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.dialog.base.BaseDialogFragment;
import com.eldanex.gamesdk.dialog.callback.OnDialogClick;

public class ChangeGameControlDialog extends BaseDialogFragment<Integer> {
    public RadioGroup mGamepadRd;
    public RadioButton mGamepadBox;
    public RadioButton mGamepadKeybroad;
    public RadioButton mGamepadTouch;

    /**
     * selectIndex goes into the arguments for initData to read; the callback is kept only on the
     * instance.
     */
    public static final ChangeGameControlDialog newInstance(int selectIndex, OnDialogClick<Integer> onDialogClick) {
        ChangeGameControlDialog changeGameControlDialog = new ChangeGameControlDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("selectIndex", selectIndex);
        changeGameControlDialog.setArguments(bundle);
        changeGameControlDialog.setOnDialogClick(onDialogClick);
        return changeGameControlDialog;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_changegamepad;
    }

    @Override
    public void initView() {
        mGamepadRd = mRootView.findViewById(R.id.gamepad_rg);
        mGamepadBox = mRootView.findViewById(R.id.gamepad_box);
        mGamepadKeybroad = mRootView.findViewById(R.id.gamepad_keybrod);
        mGamepadTouch = mRootView.findViewById(R.id.gamepad_touch);
    }

    @Override
    public void initListener() {
        mGamepadRd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Any change closes the dialog first, then the callback runs.
                dismiss();
                if (mOnDialogClick != null) {
                    // Maps the checked button id to an index, and an unmatched id stays at 0.
                    // Example: checking gamepad_touch sends 2.
                    int index = 0;
                    if (id == R.id.gamepad_box) {
                        index = 0;
                    } else if (id == R.id.gamepad_keybrod) {
                        index = 1;
                    } else if (id == R.id.gamepad_touch) {
                        index = 2;
                    }
                    mOnDialogClick.onSureClick(index);
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This runs before the listener is set, so setChecked here triggers neither dismiss
            // nor the callback. An index outside 0 to 2 leaves no button checked.
            int selectIndex = bundle.getInt("selectIndex", 0);
            switch (selectIndex) {
                case 0:
                    mGamepadBox.setChecked(true);
                    break;
                case 1:
                    mGamepadKeybroad.setChecked(true);
                    break;
                case 2:
                    mGamepadTouch.setChecked(true);
                    break;
            }
        }
    }
}
