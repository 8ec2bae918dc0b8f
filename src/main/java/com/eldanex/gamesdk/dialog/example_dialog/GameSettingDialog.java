/*
 * Settings menu anchored at the top of the screen, with five rows that each fire their own
 * callback when the row's icon is tapped, plus a user-id label. Callers adjust rows by flag
 * through setItemVisibility, setItemText and setItemImageViewRes. Each value is stored in one of
 * three maps and also applied right away. The views exist only after initView, so values set
 * before the dialog is shown wait in the maps and are replayed there, which lets the setters work
 * at any point in the lifecycle.
 */
package com.eldanex.gamesdk.dialog.example_dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.dialog.base.BaseDialogFragment;
import com.eldanex.gamesdk.dialog.callback.OnGameSettingCallBack;

import java.util.HashMap;
import java.util.Map;

public class GameSettingDialog extends BaseDialogFragment {
    /**
     * Latest visibility per flag, replayed in initView; a later call for the same flag overwrites
     * the earlier one.
     */
    public HashMap<Integer, Integer> visiMap = new HashMap<>();
    /**
     * Latest text per flag, including the user-id flag.
     */
    public HashMap<Integer, CharSequence> textMap = new HashMap<>();
    /**
     * Latest image resource per flag.
     */
    public HashMap<Integer, Integer> ivResMap = new HashMap<>();

    public TextView mTvUserId;
    public RelativeLayout mRlDefBitrate;
    public RelativeLayout mRlCustomGameControl;
    public RelativeLayout mRlShowGameControl;
    public RelativeLayout mRlInput;
    public RelativeLayout mRlExit;

    public TextView mTvDefBitrate;
    public TextView mTvCustomGameControl;
    public TextView mTvShowGameControl;
    public TextView mTvInput;
    public TextView mTvExit;

    public ImageView mIvDefBitrate;
    public ImageView mIvCustomGameControl;
    public ImageView mIvShowGameControl;
    public ImageView mIvInput;
    public ImageView mIvExit;

    /**
     * Optional; each click handler checks it for null.
     */
    public OnGameSettingCallBack mOnGameSettingCallBack;

    public static final GameSettingDialog newInstance() {
        Bundle bundle = new Bundle();
        GameSettingDialog gameSettingDialog = new GameSettingDialog();
        gameSettingDialog.setArguments(bundle);
        return gameSettingDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_gamesetting;
    }

    @Override
    public void initView() {
        // Runs first so the window sits at the top with the top-to-bottom animation; the dialog
        // already exists because initView runs from onActivityCreated.
        initGravity(Gravity.TOP);

        mTvUserId = mRootView.findViewById(R.id.tv_userid);

        mRlDefBitrate = mRootView.findViewById(R.id.rl_definition_bitrate);
        mRlCustomGameControl = mRootView.findViewById(R.id.rl_custom_gamecontrol);
        mRlShowGameControl = mRootView.findViewById(R.id.rl_show_custom_gamepad);
        mRlInput = mRootView.findViewById(R.id.rl_input);
        mRlExit = mRootView.findViewById(R.id.rl_exit);

        // Each replay loop runs right after its own views are found, because the Impl methods read
        // those fields and skip any that are still null.
        for (Map.Entry<Integer, Integer> item : visiMap.entrySet()) {
            setItemVisibilityImpl(item.getKey(), item.getValue());
        }

        mTvDefBitrate = mRootView.findViewById(R.id.tv_definition_bitrate);
        mTvCustomGameControl = mRootView.findViewById(R.id.tv_custom_gamecontrol);
        mTvShowGameControl = mRootView.findViewById(R.id.tv_show_custom_gamepad);
        mTvInput = mRootView.findViewById(R.id.tv_input);
        mTvExit = mRootView.findViewById(R.id.tv_exit);

        for (Map.Entry<Integer, CharSequence> item : textMap.entrySet()) {
            setItemTextImpl(item.getKey(), item.getValue());
        }

        mIvDefBitrate = mRootView.findViewById(R.id.iv_definition_bitrate);
        mIvCustomGameControl = mRootView.findViewById(R.id.iv_custom_gamecontrol);
        mIvShowGameControl = mRootView.findViewById(R.id.iv_show_custom_gamepad);
        mIvInput = mRootView.findViewById(R.id.iv_input);
        mIvExit = mRootView.findViewById(R.id.iv_exit);
        for (Map.Entry<Integer, Integer> item : ivResMap.entrySet()) {
            setItemImageViewResImpl(item.getKey(), item.getValue());
        }
    }

    @Override
    public void initListener() {
        // Only the icons get click listeners; rows and text views have none here. Each handler
        // dismisses before calling back.
        mIvDefBitrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnGameSettingCallBack != null) {
                    mOnGameSettingCallBack.onDefinitionBitrateClick();
                }
            }
        });

        mIvCustomGameControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnGameSettingCallBack != null) {
                    mOnGameSettingCallBack.onCustomGameControlClick();
                }
            }
        });

        mIvShowGameControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnGameSettingCallBack != null) {
                    mOnGameSettingCallBack.onShowGameControlClick();
                }
            }
        });

        mIvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnGameSettingCallBack != null) {
                    mOnGameSettingCallBack.onGameInputTextClick();
                }
            }
        });

        mIvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnGameSettingCallBack != null) {
                    mOnGameSettingCallBack.onGameExitClick();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    //编号,用于标注item
    public static final int FLAG_DEFBIT = 0x111;
    /**
     * The flags run consecutively from 0x111. LFAG_USERID only has an effect through setItemText,
     * since the visibility and image lookups have no case for it.
     */
    public static final int FLAG_CUSTOME_GAMECONTROL = 0x112;
    public static final int FLAG_SHOW_GAMECONTROL = 0x113;
    public static final int FLAG_INPUT = 0x114;
    public static final int FLAG_EXIT = 0x115;
    public static final int LFAG_USERID = 0x116;


    /**
     * 单个设置ImageView的Res
     *
     * @param flag
     * @param imageRes
     */
    public void setItemImageViewRes(int flag, int imageRes) {
        // The value is stored first so that initView can replay it, then applied now. Example:
        // setItemImageViewRes(FLAG_EXIT, res) before show puts res in ivResMap and finds mIvExit
        // null, so the icon changes only when initView replays the map.
        ivResMap.put(flag, imageRes);
        setItemImageViewResImpl(flag, imageRes);
    }

    /**
     * 设置item文字
     *
     * @param flag
     * @param text
     */
    public void setItemText(int flag, CharSequence text) {
        textMap.put(flag, text);
        setItemTextImpl(flag, text);
    }

    /**
     * 设置是否可见
     *
     * @param flag
     * @param visiable
     */
    public void setItemVisibility(int flag, int visiable) {
        // visiable takes View.VISIBLE, INVISIBLE or GONE and goes to the row layout, so hiding a
        // row also hides its text and icon.
        visiMap.put(flag, visiable);
        setItemVisibilityImpl(flag, visiable);
    }


    /**
     * Resolves a flag to its row layout. Unknown flags, and rows not yet found, leave select null
     * and nothing happens, though the value stays in the map.
     */
    private void setItemVisibilityImpl(int flag, int visiable) {
        RelativeLayout select = null;
        switch (flag) {
            case FLAG_DEFBIT: {
                select = mRlDefBitrate;
                break;
            }
            case FLAG_CUSTOME_GAMECONTROL: {
                select = mRlCustomGameControl;
                break;
            }
            case FLAG_SHOW_GAMECONTROL: {
                select = mRlShowGameControl;
                break;
            }
            case FLAG_INPUT: {
                select = mRlInput;
                break;
            }
            case FLAG_EXIT: {
                select = mRlExit;
                break;
            }
        }
        if (select != null) {
            select.setVisibility(visiable);
        }
    }


    /**
     * Same lookup as the visibility method, plus the user-id case that targets mTvUserId.
     */
    private void setItemTextImpl(int flag, CharSequence text) {
        TextView select = null;
        switch (flag) {
            case FLAG_DEFBIT: {
                select = mTvDefBitrate;
                break;
            }
            case FLAG_CUSTOME_GAMECONTROL: {
                select = mTvCustomGameControl;
                break;
            }
            case FLAG_SHOW_GAMECONTROL: {
                select = mTvShowGameControl;
                break;
            }
            case FLAG_INPUT: {
                select = mTvInput;
                break;
            }
            case FLAG_EXIT: {
                select = mTvExit;
                break;
            }

            case LFAG_USERID: {
                select = mTvUserId;
                break;
            }
        }
        if (select != null) {
            select.setText(text);
        }
    }


    /**
     * Covers only the five row flags; any other flag is ignored.
     */
    private void setItemImageViewResImpl(int flag, int imageRes) {
        ImageView select = null;
        switch (flag) {
            case FLAG_DEFBIT: {
                select = mIvDefBitrate;
                break;
            }
            case FLAG_CUSTOME_GAMECONTROL: {
                select = mIvCustomGameControl;
                break;
            }
            case FLAG_SHOW_GAMECONTROL: {
                select = mIvShowGameControl;
                break;
            }
            case FLAG_INPUT: {
                select = mIvInput;
                break;
            }
            case FLAG_EXIT: {
                select = mIvExit;
                break;
            }
        }
        if (select != null) {
            select.setImageResource(imageRes);
        }
    }


    /**
     * 设置回调
     */
    public void setOnGameSettingCallBack(OnGameSettingCallBack onGameSettingCallBack) {
        // Can be set before or after showing, since the handlers read the field at click time.
        this.mOnGameSettingCallBack = onGameSettingCallBack;
    }

}
