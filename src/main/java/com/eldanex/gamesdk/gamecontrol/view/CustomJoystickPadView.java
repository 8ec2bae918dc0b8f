/*
 * Edits an on-screen gamepad: the view inflates a layout of draggable CustomView buttons, tags
 * each with a label string, and once laid out places them either from values saved in
 * SharedPreferences or at default dp offsets derived from its own width and height. Buttons report
 * drags back through the touch callback, and a button dragged over the edit button is flagged as
 * deletable while that button's drawable changes. saveCurrentViewStateSetting writes each tagged
 * button's margins and size, or "gone", under "change" plus its tag; cancelSetting reloads them,
 * and initDefaultSetting restores defaults and removes those keys. Only the START button's key
 * decides whether a saved layout exists.
 */
package com.eldanex.gamesdk.gamecontrol.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.gamecontrol.callback.OnCustomHandlerControl;
import com.eldanex.gamesdk.gamecontrol.callback.OnCustomViewTouchCallBack;

import java.util.ArrayList;
import java.util.List;

public class CustomJoystickPadView extends RelativeLayout implements OnCustomViewTouchCallBack {
    /**
     * Backed by the private "joystick_config" file; every key this class reads or writes is
     * "change" followed by a button tag.
     */
    public SharedPreferences preferences;

    /**
     * btn_MENU gets the touch callback but is never tagged or put in mViewTagList, so default
     * placement, save, restore and delete all pass over it.
     */
    public CustomView btn_START, btn_left_yaogan, btn_right_yaogan, btn_BACK, btn_Shizi,
            btn_LS, btn_RS, btn_LB, btn_RB, btn_LT, btn_RT, btn_MENU, btn_X, btn_B, btn_Y, btn_A;

    public ImageView mEditBtn;
    /**
     * Both rects are created on the first move and reused on every later move event, so dragging
     * allocates no new Rect per event.
     */
    public Rect mBtnRect;
    public Rect mMoveRect;
    /**
     * Filled once in initChildState's posted runnable; later calls to initDefaultViewState reuse
     * these cached values rather than re-reading the current size.
     */
    public int mViewWid, mViewHei;

    /**
     * Holds the same strings set as tags in addView, in the same order; save, restore and delete
     * walk this list and find each button by tag, so a button missing here is never persisted.
     */
    public List<String> mViewTagList;

    public OnCustomHandlerControl.OnShowSaveDialogCallBack mOnShowSaveDialogCallBack;

    public CustomJoystickPadView(final Context context) {
        this(context, null);
    }

    public CustomJoystickPadView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomJoystickPadView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first: the posted runnable in initChildState reads mViewTagList and
        // the button fields it fills.
        initView();
        initChildState();//子view的状态
    }


    private void initView() {
        preferences = this.getContext().getSharedPreferences("joystick_config", Context.MODE_PRIVATE);
        mViewTagList = new ArrayList<>();

        // Attaching to this view makes the inflated buttons reachable through this view's
        // findViewById and findViewWithTag.
        LayoutInflater.from(getContext()).inflate(R.layout.gamecontrol_joystick_edit_layout, this, true);
        mEditBtn = (ImageView) findViewById(R.id.welink_game_isShowButton);
        // findView must precede addView, which sets tags on the button fields findView assigns.
        findView();
        addView();

        // Tapping the edit button only asks the host to show the save dialog; with no callback set
        // the tap does nothing.
        mEditBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShowSaveDialogCallBack != null) {
                    mOnShowSaveDialogCallBack.onShowSaveCustomConfigDialog();
                }
            }
        });
    }

    //添加可编辑view的tag，存储到列表
    private void addView() {
        // findViewWithTag compares tags with equals, so these strings must be distinct or two
        // buttons would resolve to the same view.
        btn_START.setTag(getString(R.string.welink_cloudgame_button_START));
        btn_X.setTag(getString(R.string.welink_cloudgame_button_X));
        btn_B.setTag(getString(R.string.welink_cloudgame_button_B));
        btn_Y.setTag(getString(R.string.welink_cloudgame_button_Y));
        btn_A.setTag(getString(R.string.welink_cloudgame_button_A));
        btn_LS.setTag(getString(R.string.welink_cloudgame_button_LS));
        btn_RS.setTag(getString(R.string.welink_cloudgame_button_RS));
        btn_LB.setTag(getString(R.string.welink_cloudgame_button_LB));
        btn_RB.setTag(getString(R.string.welink_cloudgame_button_RB));
        btn_LT.setTag(getString(R.string.welink_cloudgame_button_LT));
        btn_RT.setTag(getString(R.string.welink_cloudgame_button_RT));
        btn_BACK.setTag(getString(R.string.welink_cloudgame_button_BACK));
        btn_Shizi.setTag(getString(R.string.welink_cloudgame_button_shizi));
        btn_left_yaogan.setTag(getString(R.string.welink_cloudgame_button_left_yaogan));
        btn_right_yaogan.setTag(getString(R.string.welink_cloudgame_button_right_yaogan));

        mViewTagList.add(getString(R.string.welink_cloudgame_button_START));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_X));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_B));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_Y));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_A));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_LS));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_RS));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_LB));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_RB));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_LT));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_RT));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_BACK));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_shizi));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_left_yaogan));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_right_yaogan));
    }

    //匹配控件
    private void findView() {
        // Each button reports touch down, move and up to this view through
        // OnCustomViewTouchCallBack.
        btn_LT = findViewById(R.id.welink_game_button_LT);
        btn_LT.setOnCustomViewTouchCallBack(this);

        btn_RT = findViewById(R.id.welink_game_button_RT);
        btn_RT.setOnCustomViewTouchCallBack(this);

        btn_LB = findViewById(R.id.welink_game_button_LB);
        btn_LB.setOnCustomViewTouchCallBack(this);

        btn_RB = findViewById(R.id.welink_game_button_RB);
        btn_RB.setOnCustomViewTouchCallBack(this);

        btn_BACK = findViewById(R.id.welink_game_button_BACK);
        btn_BACK.setOnCustomViewTouchCallBack(this);

        btn_START = findViewById(R.id.welink_game_button_START);
        btn_START.setOnCustomViewTouchCallBack(this);

        btn_left_yaogan= findViewById(R.id.welink_game_button_left_yaogan);
        btn_left_yaogan.setOnCustomViewTouchCallBack(this);

        btn_right_yaogan= findViewById(R.id.welink_game_button_right_yaogan);
        btn_right_yaogan.setOnCustomViewTouchCallBack(this);

        btn_A = findViewById(R.id.welink_game_button_A);
        btn_A.setOnCustomViewTouchCallBack(this);
        btn_B = findViewById(R.id.welink_game_button_B);
        btn_B.setOnCustomViewTouchCallBack(this);
        btn_X = findViewById(R.id.welink_game_button_X);
        btn_X.setOnCustomViewTouchCallBack(this);
        btn_Y = findViewById(R.id.welink_game_button_Y);
        btn_Y.setOnCustomViewTouchCallBack(this);


        btn_LS = findViewById(R.id.welink_game_button_LS);
        btn_LS.setOnCustomViewTouchCallBack(this);
        btn_RS = findViewById(R.id.welink_game_button_RS);
        btn_RS.setOnCustomViewTouchCallBack(this);
        btn_Shizi = findViewById(R.id.welink_game_button_shizi);
        btn_Shizi.setOnCustomViewTouchCallBack(this);
        btn_MENU = findViewById(R.id.welink_game_button_menu);
        btn_MENU.setOnCustomViewTouchCallBack(this);
    }


    //初始化子view的状态，如果之前存在配置文件，就重新加载缓存的配置文件，否则设置初始状态。post之后才能拿到控件的宽高。
    private void initChildState() {
        // Posting defers the work until after layout, when getWidth and getHeight return the
        // measured size instead of 0.
        this.post(new Runnable() {
            public void run() {
                if (mViewWid == 0) {
                    mViewWid = getWidth();
                }

                if (mViewHei == 0) {
                    mViewHei = getHeight();
                }

                // The presence of START's saved entry stands for the whole saved layout; other
                // buttons' entries are not checked here.
                if (!TextUtils.isEmpty(getViewConfigState("change" + getString(R.string.welink_cloudgame_button_START)))) {
                    initCacheViewState();
                } else {
                    initDefaultViewState();
                }
            }
        });
    }


    /**
     * 初始化默认的状态
     */
    private void initDefaultViewState() {
        // All sizes are resolved to pixels once; the positions below mix these sizes with dp
        // offsets converted by dp2px.
        final int btn_shizi_size = getResources().getDimensionPixelOffset(R.dimen.welink_game_button_shizi_width);
        final int btn_rtlt_width = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_rtlt_width);
        final int btn_rtlt_height = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_rtlt_height);
        final int btn_menu_h = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_menu_height);
        int btn_left_yaogan_size = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_left_yaogan);
        int btn_right_yaogan_size = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_right_yaogan);
        int btn_abxy=  getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_abxy);
        int btn_start =  getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_start_width);



        // Left-side buttons are offset from the left edge; their right-side twins mirror them as
        // mViewWid minus the same offset minus width. With density 2, width 1920 and a 100px
        // button, LT sits at left 58 and RT at 1920 - 58 - 100 = 1762, leaving 58px on its right.
        RelativeLayout.LayoutParams params = (LayoutParams) btn_LT.getLayoutParams();
        params.width = btn_rtlt_width;
        params.height = btn_rtlt_height;
        params.topMargin = dp2px(39);
        params.leftMargin = dp2px(29);
        btn_LT.setLayoutParams(params);
        btn_LT.setVisibility(View.VISIBLE);

        params = (LayoutParams) btn_LB.getLayoutParams();
        params.width = btn_rtlt_width;
        params.height = btn_rtlt_height;
        params.topMargin = dp2px(75);
        params.leftMargin = dp2px(64);
        btn_LB.setLayoutParams(params);
        btn_LB.setVisibility(View.VISIBLE);

        params = (LayoutParams) btn_RT.getLayoutParams();
        params.width = btn_rtlt_width;
        params.height = btn_rtlt_height;
        params.topMargin = dp2px(39);
        params.leftMargin = mViewWid - dp2px(29) - params.width;
        btn_RT.setLayoutParams(params);
        btn_RT.setVisibility(View.VISIBLE);

        params = (LayoutParams) btn_RB.getLayoutParams();
        params.width = btn_rtlt_width;
        params.height = btn_rtlt_height;
        params.topMargin = dp2px(75);
        params.leftMargin =  mViewWid - dp2px(64) - params.width;
        btn_RB.setLayoutParams(params);
        btn_RB.setVisibility(View.VISIBLE);

        params = (LayoutParams) btn_BACK.getLayoutParams();
        params.width = btn_rtlt_width;
        params.height = btn_rtlt_height;
        params.topMargin = dp2px(16);
        params.leftMargin = dp2px(236);
        btn_BACK.setLayoutParams(params);
        btn_BACK.setVisibility(View.VISIBLE);

        params = (LayoutParams) btn_START.getLayoutParams();
        params.width = btn_rtlt_width;
        params.height = btn_rtlt_height;
        params.topMargin = dp2px(16);
        params.leftMargin = mViewWid - dp2px(236) - params.width;
        btn_START.setLayoutParams(params);
        btn_START.setVisibility(View.VISIBLE);

        params = (LayoutParams) btn_left_yaogan.getLayoutParams();
        params.width = btn_left_yaogan_size;
        params.height = btn_left_yaogan_size;
        // Bottom-anchored buttons use height minus gap minus own size, so the gap is measured from
        // the bottom edge to the button's bottom.
        params.topMargin = mViewHei - dp2px(6) - params.height;
        params.leftMargin = dp2px(12);
        btn_left_yaogan.setLayoutParams(params);
        btn_left_yaogan.setVisibility(View.VISIBLE);

        params = (LayoutParams) btn_right_yaogan.getLayoutParams();
        params.width = btn_right_yaogan_size;
        params.height = btn_right_yaogan_size;
        params.topMargin = mViewHei - dp2px(16) - params.height;
        params.leftMargin = mViewWid - dp2px(182) - params.width;
        btn_right_yaogan.setLayoutParams(params);
        btn_right_yaogan.setVisibility(View.VISIBLE);

        params = (LayoutParams) btn_LS.getLayoutParams();
        params.width = btn_start;
        params.height = btn_start;
        params.topMargin = mViewHei - dp2px(143) - params.height;
        params.leftMargin = dp2px(15);
        btn_LS.setLayoutParams(params);
        btn_LS.setVisibility(View.VISIBLE);

        params = (LayoutParams) btn_RS.getLayoutParams();
        params.width = btn_start;
        params.height = btn_start;
        params.topMargin = (mViewHei - dp2px(143)) - params.height;
        params.leftMargin = mViewWid - dp2px(15) - params.width;
        btn_RS.setLayoutParams(params);
        btn_RS.setVisibility(VISIBLE);

        params = (LayoutParams) btn_Shizi.getLayoutParams();
        params.width = btn_shizi_size;
        params.height = btn_shizi_size;
        params.topMargin = mViewHei - dp2px(10) - params.height;
        // The D-pad sits to the right of the left stick: the stick's 12dp left margin plus its
        // width plus a 28dp gap.
        params.leftMargin = (dp2px(12) + btn_left_yaogan_size) + dp2px(28);
        btn_Shizi.setLayoutParams(params);
        btn_Shizi.setVisibility(VISIBLE);

        // The four face buttons form a diamond near the bottom right: B on the right, X on the
        // left at 89dp, Y on top at 81dp, A at the bottom at 6dp, with Y and A sharing the 51dp
        // column.
        params = (LayoutParams) btn_B.getLayoutParams();
        params.width = btn_abxy;
        params.height = btn_abxy;
        params.topMargin = mViewHei - dp2px(44) - params.height;
        params.leftMargin = mViewWid - dp2px(15) - params.width;
        btn_B.setLayoutParams(params);
        btn_B.setVisibility(VISIBLE);

        params = (LayoutParams) btn_Y.getLayoutParams();
        params.width = btn_abxy;
        params.height = btn_abxy;
        params.topMargin = (mViewHei) - dp2px(81) - params.height;
        params.leftMargin = mViewWid - dp2px(51) - params.width;
        btn_Y.setLayoutParams(params);
        btn_Y.setVisibility(VISIBLE);

        params = (LayoutParams) btn_X.getLayoutParams();
        params.width = btn_abxy;
        params.height = btn_abxy;
        params.topMargin = (mViewHei) - dp2px(44) - params.height;
        params.leftMargin = mViewWid - dp2px(89) - params.width;
        btn_X.setLayoutParams(params);
        btn_X.setVisibility(VISIBLE);

        params = (LayoutParams) btn_A.getLayoutParams();
        params.width = btn_abxy;
        params.height = btn_abxy;
        params.topMargin =mViewHei - dp2px(6) - params.height;
        params.leftMargin =  mViewWid - dp2px(51) - params.width;
        btn_A.setLayoutParams(params);
        btn_A.setVisibility(VISIBLE);
    }


    /**
     * 初始化之前缓存的状态，如果保存过配置，就加载缓存的状态
     */
    private void initCacheViewState() {
        // The try per tag means a malformed saved value or a missing view skips only that button;
        // the rest are still restored.
        for (String tag : mViewTagList) {
            try {
                View mView = findViewWithTag(tag);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
                String value = getViewConfigState("change" + tag);
                if (!TextUtils.isEmpty(value)) {
                    // A hidden button keeps whatever layout params it already had; only its
                    // visibility changes.
                    if (value.equals("gone")) {
                        mView.setVisibility(View.GONE);
                        continue;
                    }
                    mView.setVisibility(View.VISIBLE);
                    // The stored format is left:top:right:bottom:width:height; indices 2 and 3 are
                    // ignored. For "100:200:0:0:80:80" the button goes to left 100, top 200, sized
                    // 80 by 80.
                    String[] values = value.split(":");
                    int mLeft = Integer.parseInt(values[0]);
                    int mTop = Integer.parseInt(values[1]);
                    params.leftMargin = mLeft;
                    params.topMargin = mTop;
                    params.width = Integer.parseInt(values[4]);
                    params.height = Integer.parseInt(values[5]);
                    mView.setLayoutParams(params);
                }
            } catch (Exception e) {
            }
        }
    }



    private int dp2px(int value) {
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 2.75, 29dp gives
        // 79.75 + 0.5 = 80.25, so 80px.
        return (int) (getContext().getResources().getDisplayMetrics().density * value + 0.5f);
    }

    private String getString(int resId) {
        return this.getContext().getString(resId);
    }

    /**
     * 取消设置，就是还原成上一次保存的设置状态
     */
    public void cancelSetting() {
        // Same test as initChildState, but the fallback also clears saved keys through
        // initDefaultSetting rather than only repositioning.
        if (!TextUtils.isEmpty(getViewConfigState("change" + getString(R.string.welink_cloudgame_button_START)))) {
            initCacheViewState();
        } else {
            initDefaultSetting();
        }
    }

    /**
     * 恢复默认设置
     */
    public void initDefaultSetting() {
        // After the keys are removed, the START check in cancelSetting and initChildState treats
        // the layout as never saved.
        initDefaultViewState();
        deleteChangeViewInfo();
    }


    private String getViewConfigState(String tag) {
        return preferences.getString(tag, "");
    }

    /*
     *保存当前的设置
     * */
    public void saveCurrentViewStateSetting() {
        // Each button's entry is committed separately and synchronously; a hidden button is stored
        // as "gone" with no position.
        for (String tag : mViewTagList) {
            View mView = findViewWithTag(tag);
            if (mView.getVisibility() == View.GONE) {
                preferences.edit().putString("change" + tag, "gone").commit();
                continue;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
            // rightMargin and bottomMargin are written only to keep the six-field format that
            // initCacheViewState indexes into.
            preferences.edit().putString("change" + tag, params.leftMargin + ":" + params.topMargin + ":" + params.rightMargin + ":" + params.bottomMargin + ":" + params.width + ":" + params.height).commit();
        }
    }

    private void deleteChangeViewInfo() {
        for (String tag : mViewTagList) {
            // Removes every tagged button's entry, including START's, which is what marks the
            // layout as unsaved.
            preferences.edit().remove("change" + tag).commit();
        }
    }


    @Override
    public void onTouchDown() {
        // Starting a drag switches the edit button to its normal delete drawable, showing it as a
        // drop target.
        mEditBtn.setBackground(getResources().getDrawable(R.drawable.welink_game_pad_button_delete_normal));
    }

    @Override
    public void onTouchMove(CustomView view, int mLeft, int mTop, int mRight, int mBottom) {
        if (mBtnRect == null) {
            mBtnRect = new Rect();
        }

        if (mMoveRect == null) {
            mMoveRect = new Rect();
        }

        // The edit button's bounds are in this view's coordinates; the dragged button passes its
        // own current bounds, assumed to be in the same coordinates.
        mBtnRect.set(mEditBtn.getLeft(), mEditBtn.getTop(), mEditBtn.getRight(), mEditBtn.getBottom());
        mMoveRect.set(mLeft, mTop, mRight, mBottom);

        // Strict overlap test: edges that only touch do not count. With the edit button spanning x
        // 100 to 200 and the dragged button x 200 to 300, 200 > 200 fails, so it is not deletable.
        if (mMoveRect.top < mBtnRect.bottom && mBtnRect.top < mMoveRect.bottom && mBtnRect.left < mMoveRect.right && mBtnRect.right > mMoveRect.left) {
            mEditBtn.setBackground(getResources().getDrawable(R.drawable.welink_game_pad_button_delete));
            // The flag is set on every move, so dragging back off the edit button clears it again.
            view.setCanDelete(true);
        } else {
            mEditBtn.setBackground(getResources().getDrawable(R.drawable.welink_game_pad_button_delete_normal));
            view.setCanDelete(false);
        }
    }

    @Override
    public void onTouchUp() {
        // Releasing restores the selector drawable whether or not the button ended over the edit
        // button.
        mEditBtn.setBackground(getResources().getDrawable(R.drawable.welink_game_btn_edittext_selector));
    }

    /**
     * Stored as-is; the edit button's click listener checks it for null on every tap.
     */
    public void setOnShowSaveDialogCallBack(OnCustomHandlerControl.OnShowSaveDialogCallBack callBack) {
        mOnShowSaveDialogCallBack = callBack;
    }
}
