/*
 * Shows a slider dialog for picking an integer value. newInstantce stores the title, confirm
 * label, starting progress and maximum in the argument bundle, and initData applies them to the
 * SeekBar. An OnSeekDialogCallBack, given through setOnSeekDialogCallBack, receives each change
 * and also supplies the two texts shown beside the slider. Confirm reports the final progress,
 * while cancel only closes. If the callback is attached after initData runs, the labels keep their
 * layout text until the slider first moves.
 */
package com.eldanex.gamesdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.dialog.base.BaseDialogFragment;
import com.eldanex.gamesdk.dialog.callback.OnSeekDialogCallBack;

/**
 * Extends the base class without a type argument and reports through its own callback field
 * instead of the base click callback.
 */
public class SeekDialog extends BaseDialogFragment {
    public TextView mTvTitle;
    public TextView mTvContent;
    public TextView mTvCurrent;

    public TextView mTvSure,mTvCancel;
    public SeekBar mSeekBar;

    /**
     * newInstantce does not set this field, so callers assign it afterwards through
     * setOnSeekDialogCallBack.
     */
    public OnSeekDialogCallBack mOnSeekDialogCallBack;

    public static final SeekDialog newInstantce(){
        // Defaults to a range of 0 to 100 starting at 0. The empty title and confirm text are
        // skipped by initData, so the layout texts stay.
        return newInstantce("","",0,100);
    }

    public static final SeekDialog newInstantce(String title, String sure, int currentProgress,int maxProgress){
        SeekDialog seekDialog = new SeekDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("sure", sure);
        bundle.putInt("currentProgress", currentProgress);
        bundle.putInt("maxProgress", maxProgress);
        seekDialog.setArguments(bundle);
        // Unlike the two other dialogs, this one passes false to setCanOutSideBackDismiss before
        // it is shown.
        seekDialog.setCanOutSideBackDismiss(false);
        return seekDialog;
    }

    @Override
    public int getStyleId() {
        // Supplies its own dialog style, which the two other dialogs do not override.
        return R.style.WeLink_UI_Full_DialogFragment_Style;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_seek;
    }

    @Override
    public void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (mOnSeekDialogCallBack != null){
                    mOnSeekDialogCallBack.onSeekChange(i);
                    mTvCurrent.setText(mOnSeekDialogCallBack.currentMsg(i));
                    mTvContent.setText(mOnSeekDialogCallBack.contentMsg(i));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Repeats the same three calls with the position at release, so the callback sees
                // the final value once more after the drag ends.
                int progress = seekBar.getProgress();
                if (mOnSeekDialogCallBack != null){
                    mOnSeekDialogCallBack.onSeekChange(progress);
                    mTvCurrent.setText(mOnSeekDialogCallBack.currentMsg(progress));
                    mTvContent.setText(mOnSeekDialogCallBack.contentMsg(progress));
                }
            }

        });

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is read before dismiss is requested, so the reported value is the
                // slider position as the user left it.
                int progress = mSeekBar.getProgress();
                dismiss();

                if (mOnSeekDialogCallBack != null){
                    mOnSeekDialogCallBack.onSureClick(progress);
                }

            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes; the callback is not told.
                dismiss();
            }
        });
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mTvCurrent = (TextView) mRootView.findViewById(R.id.tv_current);
        mTvSure = (TextView)mRootView.findViewById(R.id.tv_sure);
        mTvCancel = (TextView)mRootView.findViewById(R.id.tv_cancel);
        mSeekBar = (SeekBar)mRootView.findViewById(R.id.seekbar);
    }


    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String title = arguments.getString("title");
            if (!TextUtils.isEmpty(title)){
                mTvTitle.setText(title);
            }

            String sure = arguments.getString("sure");
            if (!TextUtils.isEmpty(sure)){
                mTvSure.setText(sure);
            }

            // Bundle.getInt returns 0 for an absent key, so arguments without these entries give a
            // maximum of 0 and a starting progress of 0.
            int currentProgress = arguments.getInt("currentProgress");
            int maxProgress = arguments.getInt("maxProgress");

            // The maximum is set before the progress because SeekBar clamps progress to its
            // current max. With the default max of 100, setting 150 first would stop at 100 before
            // the max was raised to 200.
            mSeekBar.setMax(maxProgress);
            mSeekBar.setProgress(currentProgress);


            // Labels for the start value are filled only if the callback is already attached.
            // Otherwise they keep their layout text until the slider moves.
            if (mOnSeekDialogCallBack != null){
                mTvCurrent.setText(mOnSeekDialogCallBack.currentMsg(currentProgress));
                mTvContent.setText(mOnSeekDialogCallBack.contentMsg(currentProgress));

            }

        }
    }

    /**
     * Replaces any earlier callback. Passing null stops both the change and the confirm reports.
     */
    public void setOnSeekDialogCallBack(OnSeekDialogCallBack onSeekDialogCallBack) {
        mOnSeekDialogCallBack = onSeekDialogCallBack;
    }
}
