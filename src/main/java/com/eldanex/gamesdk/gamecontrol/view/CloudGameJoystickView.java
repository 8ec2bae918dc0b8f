/*
 * An on-screen gamepad overlay that turns touches into gamepad events sent through WLCGConfig,
 * each tagged with userIndex. Construction inflates the layout, wires the buttons, the two sticks
 * and the cross, and tags every movable control with a string resource. After the first layout
 * pass, and again whenever the view is made visible, it either restores positions saved in the
 * "joystick_config" preferences or computes a default arrangement from the measured size. Buttons
 * go through onTouch, which maps the view id to an internal code that onkeyMethod turns into
 * button or trigger-axis events. The two JoystickView sticks report angle and power that are
 * scaled to axis values, while a drag in the right-side area goes to sendRightStick, which shares
 * centre, position and last-angle fields with getAngle, getPower and getDirection.
 */
package com.eldanex.gamesdk.gamecontrol.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.constants.WLCGConstant;
import com.eldanex.gamesdk.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

/**
 * Registers itself as the touch listener of each button and of the right-side drag area, so all
 * those touches arrive in onTouch.
 */
public class CloudGameJoystickView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {

    public View rootView;
    public String TAG = "WLCG[Joystick]";
    /**
     * Pixel size of this layout, taken from getWidth/getHeight once they are non-zero and then
     * kept. Every default position measured from the right or bottom edge depends on these values,
     * so they must be set before initDefaultViewState runs.
     */
    public int mViewWid, mViewHei;
    /**
     * Tags of every repositionable control, in the order initCacheViewState restores them. Each
     * entry equals the tag set on the matching view in addView, which is what lets findViewWithTag
     * locate that view.
     */
    public List<String> mViewTagList;
    /**
     * Player slot passed as the first argument of every WLCGConfig call made here. A change
     * through setUserIndex applies from the next event sent.
     */
    public int userIndex = 0;

    public ImageView btn_LT, btn_RT, btn_LB, btn_RB, btn_BACK, btn_START, btn_A, btn_B, btn_X, btn_Y,
            btn_LS, btn_RS, btn_Menu;
    public GameCrossView btn_gamecross;//十字键盘
    public JoystickView btn_left_yaogan, btn_right_yaogan;//遥感
    public ImageView welink_cloudgame_view_right;//遥感区域
    /**
     * Scratch code written by onTouch on each event. It is reset to empty first, so a view that
     * matches no id in the chain produces no key event.
     */
    public String str;

    /**
     * Keys in this store are "change" followed by a control's tag, and they are read through
     * getViewConfigState.
     */
    public SharedPreferences preferences;


    public CloudGameJoystickView(Context context) {
        this(context, null);
    }

    public CloudGameJoystickView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * All constructors end here. The layout is inflated and wired first, then initChildState
     * queues the placement that needs a measured size.
     */
    public CloudGameJoystickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initChildState();
    }

    private void initView() {
        // With a root and attachToRoot true, the children are added to this view and the returned
        // root is this view itself. So rootView.findViewById and findViewById search the same
        // tree.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.gamecontrol_joystick_layout, this, true);
        mViewTagList = new ArrayList<>();
        // Opened before any placement, because initGamePad reads it in the runnable that
        // initChildState posts.
        preferences = getContext().getSharedPreferences("joystick_config", Context.MODE_PRIVATE);
        findView();
        // Must follow findView, since it sets tags on the fields findView fills. This private
        // no-argument overload only assigns tags and builds mViewTagList; it does not add
        // children.
        addView();
        // 左摇杆
        btn_left_yaogan.setOnJoystickMoveListener(new JoystickView.OnJoystickMoveListener() {
            @Override
            public void onValueChanged(int angle, int power, int direction) {
                // Converts the stick angle from degrees to radians and scales sine and cosine by
                // the power percentage onto ±32767. For example, angle 90 with power 50 gives sin
                // = (int)(1 × 50/100 × 32767) = 16383 and cos ≈ 0.
                double radian = angle * 3.141592653589793 / 180.0;
                int sin = (int) (Math.sin(radian) * power / 100.0 * 32767.0);
                int cos = (int) (Math.cos(radian) * power / 100.0 * 32767.0);
                // Negative results are lowered by one so a full deflection reaches -32768. Angle
                // 270 with power 100 gives sin = -32767, which becomes -32768; a value that
                // truncates to 0 stays 0.
                if (sin < 0) {
                    sin--;
                }
                if (cos < 0) {
                    cos--;
                }
                MyLog.d(TAG, "left angle==" + angle + "  direction==" + direction + "  power==" + power
                        + "  sin=" + sin + "  cos=" + cos);
                // The horizontal part (sine) is passed first and the vertical part (cosine)
                // second, so angle 0 drives only the second value.
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_LXLY, sin, cos);
            }

            @Override
            public void onBarClick(int direction) {
            }
        }, 120L);
        // 右摇杆
        btn_right_yaogan.setOnJoystickMoveListener(new JoystickView.OnJoystickMoveListener() {
            @Override
            public void onValueChanged(int angle, int power, int direction) {
                // Same scaling and negative adjustment as the left stick, but sent on the
                // right-stick axis.
                double radian = angle * 3.141592653589793 / 180.0;
                int sin = (int) (Math.sin(radian) * power / 100.0 * 32767.0);
                int cos = (int) (Math.cos(radian) * power / 100.0 * 32767.0);
                if (sin < 0) {
                    sin--;
                }
                if (cos < 0) {
                    cos--;
                }
                MyLog.d(TAG, "right angle==" + angle + "  direction==" + direction + "  power==" + power
                        + "  sin=" + sin + "  cos=" + cos);
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_RXRY, sin, cos);
            }

            @Override
            public void onBarClick(int direction) {
            }
        }, 120L);
        // 十字键
        ((GameCrossView) findViewById(R.id.welink_game_button_shizi))
                .setOnShiZiViewOnClickListener(new GameCrossView.OnShiZiViewOnClickListener() {
                    // Any action other than ACTION_DOWN, including a move, is sent as a release of
                    // that button.
                    @Override
                    public void onViewClick(int button, int action) {
                        // The cross reports MotionEvent actions; the pad's buttons send 8210 down, 8211 up.
                        WLCGConfig.onGamePadButton(userIndex, button, action == MotionEvent.ACTION_DOWN ? WLCGConstant.CUSTOM_KEY_DOWN : WLCGConstant.CUSTOM_KEY_UP);
                    }
                });
    }

    /**
     * Only the twelve ImageView buttons and the right-side area get this class as touch listener.
     * The sticks and the cross deliver input through the listeners set in initView, and btn_Menu
     * is looked up but not wired here.
     */
    private void findView() {
        btn_LT = findViewById(R.id.welink_game_button_LT);
        btn_RT = findViewById(R.id.welink_game_button_RT);
        btn_LB = findViewById(R.id.welink_game_button_LB);
        btn_RB = findViewById(R.id.welink_game_button_RB);
        btn_BACK = findViewById(R.id.welink_game_button_BACK);
        btn_START = findViewById(R.id.welink_game_button_START);
        btn_A = findViewById(R.id.welink_game_button_A);
        btn_B = findViewById(R.id.welink_game_button_B);
        btn_X = findViewById(R.id.welink_game_button_X);
        btn_Y = findViewById(R.id.welink_game_button_Y);
        btn_LS = findViewById(R.id.welink_game_button_LS);
        btn_RS = findViewById(R.id.welink_game_button_RS);
        btn_left_yaogan = findViewById(R.id.welink_game_button_left_yaogan);
        btn_right_yaogan = findViewById(R.id.welink_game_button_right_yaogan);
        btn_gamecross = findViewById(R.id.welink_game_button_shizi);
        btn_Menu = findViewById(R.id.welink_game_button_menu);
        btn_START.setOnTouchListener(this);
        btn_X.setOnTouchListener(this);
        btn_LS.setOnTouchListener(this);
        btn_RS.setOnTouchListener(this);
        btn_B.setOnTouchListener(this);
        btn_Y.setOnTouchListener(this);
        btn_A.setOnTouchListener(this);
        btn_BACK.setOnTouchListener(this);
        btn_LB.setOnTouchListener(this);
        btn_RB.setOnTouchListener(this);
        btn_LT.setOnTouchListener(this);
        btn_RT.setOnTouchListener(this);
        // Touches in this area are routed by onTouch to sendRightStick instead of producing a
        // button code.
        rootView.findViewById(R.id.welink_game_view_right).setOnTouchListener(this);
    }

    /**
     * Each tag is a string resource, and the same fifteen strings are added to mViewTagList below.
     * A tag added here without a matching list entry would never be restored from preferences, and
     * a list entry without a tag is never found.
     */
    private void addView() {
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
        btn_gamecross.setTag(getString(R.string.welink_cloudgame_button_shizi));
        btn_left_yaogan.setTag(getString(R.string.welink_cloudgame_button_left_yaogan));
        btn_right_yaogan.setTag(getString(R.string.welink_cloudgame_button_right_yaogan));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_START));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_X));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_B));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_Y));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_A));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_RS));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_LS));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_LB));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_RB));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_LT));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_RT));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_BACK));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_shizi));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_left_yaogan));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_right_yaogan));
    }


    /**
     * The size is read inside a posted Runnable because during construction the view has not been
     * laid out and getWidth/getHeight return 0. If the size is still 0 when the runnable runs,
     * nothing is placed until the next call.
     */
    private void initChildState() {
        post(new Runnable() {
            @Override
            public void run() {
                // Only a zero field is refreshed, so the first non-zero size is kept for later
                // calls even if the view is resized afterwards.
                if (mViewWid == 0) {
                    mViewWid = getWidth();
                }
                if (mViewHei == 0) {
                    mViewHei = getHeight();
                }
                // With either dimension unknown, positions measured from the right or bottom edge
                // would be wrong. Placement is therefore skipped until a later
                // setVisibility(VISIBLE) retries it.
                if (mViewWid == 0 || mViewHei == 0) {
                    return;
                }
                initGamePad();
            }
        });
    }

    /**
     * Becoming visible re-runs placement, which also picks up positions saved to preferences since
     * the last placement.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            initChildState();
        }

    }
    /**
     * Chooses between restoring saved positions and building the default layout, and only the
     * saved entry for START decides. If START has an entry, every control is taken from
     * preferences, and controls without an entry keep their current layout. Otherwise all controls
     * get the default layout.
     */
    public void initGamePad() {
        if (!TextUtils.isEmpty(getViewConfigState(StringUtils.initBuilder("change").append(getString(R.string.welink_cloudgame_button_START)).toString()))) {
            initCacheViewState();
        } else {
            initDefaultViewState();
        }
    }

    /**
     * 初始化缓存控制器布局
     */
    private void initCacheViewState() {
        // Each entry is either "gone" to hide the control, or colon-separated numbers where index
        // 0 is the left margin, 1 the top margin, 4 the width and 5 the height; indices 2 and 3
        // are not read here. For example, "120:40:0:0:96:96" places the control at left 120, top
        // 40, sized 96×96 pixels.
        for (String tag : mViewTagList) {
            // The try sits inside the loop, so a missing view or a short or non-numeric entry
            // skips only that control and the rest are still restored.
            try {
                View view = findViewWithTag(tag);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                String viewCacheState = getViewConfigState("change" + tag);
                // With no saved entry the control is left exactly as it currently is.
                if (TextUtils.isEmpty(viewCacheState)) {
                    continue;
                }
                if(viewCacheState.equals("gone")) {
                    view.setVisibility(View.GONE);
                    continue;
                }
                // Made visible explicitly because an earlier restore may have hidden it with
                // "gone".
                view.setVisibility(View.VISIBLE);
                String[] arr = viewCacheState.split(":");
                layoutParams.leftMargin = Integer.parseInt(arr[0]);
                layoutParams.topMargin = Integer.parseInt(arr[1]);
                //获取宽高
                layoutParams.width = Integer.parseInt(arr[4]);
                layoutParams.height = Integer.parseInt(arr[5]);
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化默认布局
     */
    private void initDefaultViewState() {
        // Sizes come from dimension resources in pixels, and positions use fixed dp insets
        // converted by dp2px. Right-hand controls are mirrored with leftMargin = mViewWid - inset
        // - width, and bottom controls with topMargin = mViewHei - inset - height.
        int shixzijianWid = getResources().getDimensionPixelOffset(R.dimen.welink_game_button_shizi_width);
        //LT, RT, LB, RB
        int LTWID = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_rtlt_width);
        int LTHei = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_rtlt_height);
        getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_menu_height);
        //LYG, RYG
        int LYGWid = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_left_yaogan);
        int RYGWid = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_right_yaogan);
        //A,B,X,Y
        int ABXYWid = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_abxy);
        //START
        int STARTWid = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_start_width);

        // LT
        RelativeLayout.LayoutParams layoutParamsLt = (LayoutParams) btn_LT.getLayoutParams();
        layoutParamsLt.width = LTWID;
        layoutParamsLt.height = LTHei;
        layoutParamsLt.topMargin = dp2px(39);
        layoutParamsLt.leftMargin = dp2px(29);
        btn_LT.setLayoutParams(layoutParamsLt);
        btn_LT.setVisibility(VISIBLE);
        // LB
        RelativeLayout.LayoutParams layoutParamsLb = (LayoutParams) btn_LB.getLayoutParams();
        layoutParamsLb.width = LTWID;
        layoutParamsLb.height = LTHei;
        layoutParamsLb.topMargin = dp2px(75);
        layoutParamsLb.leftMargin = dp2px(64);
        btn_LB.setLayoutParams(layoutParamsLb);
        btn_LB.setVisibility(VISIBLE);
        // RT
        RelativeLayout.LayoutParams layoutParamsRt = (LayoutParams) btn_RT.getLayoutParams();
        layoutParamsRt.width = LTWID;
        layoutParamsRt.height = LTHei;
        layoutParamsRt.topMargin = dp2px(39);
        // Mirror of LT. With mViewWid 2000, density 3 (inset 87) and a 150-pixel button,
        // leftMargin = 2000 - 87 - 150 = 1763, leaving the same 87-pixel gap to the right edge
        // that LT has to the left edge.
        layoutParamsRt.leftMargin = mViewWid - dp2px(29) - layoutParamsRt.width;
        btn_RT.setLayoutParams(layoutParamsRt);
        btn_RT.setVisibility(VISIBLE);
        // RB
        RelativeLayout.LayoutParams layoutParamsRb = (LayoutParams) btn_RB.getLayoutParams();
        layoutParamsRb.width = LTWID;
        layoutParamsRb.height = LTHei;
        layoutParamsRb.topMargin = dp2px(75);
        layoutParamsRb.leftMargin = mViewWid - dp2px(64) - layoutParamsRb.width;
        btn_RB.setLayoutParams(layoutParamsRb);
        btn_RB.setVisibility(VISIBLE);
        // BACK
        RelativeLayout.LayoutParams layoutParamsMenu = (LayoutParams) btn_BACK.getLayoutParams();
        layoutParamsMenu.width = LTWID;
        layoutParamsMenu.height = LTHei;
        layoutParamsMenu.topMargin = dp2px(16);
        layoutParamsMenu.leftMargin = dp2px(236);
        btn_BACK.setLayoutParams(layoutParamsMenu);
        btn_BACK.setVisibility(VISIBLE);
        // START
        RelativeLayout.LayoutParams layoutParamsStart = (LayoutParams) btn_START.getLayoutParams();
        layoutParamsStart.width = LTWID;
        layoutParamsStart.height = LTHei;
        layoutParamsStart.topMargin = dp2px(16);
        // START mirrors BACK: both sit 236 dp in from opposite edges on the same top row.
        layoutParamsStart.leftMargin = mViewWid - dp2px(236) - layoutParamsStart.width;
        btn_START.setLayoutParams(layoutParamsStart);
        btn_START.setVisibility(VISIBLE);
        // JOYSTICK LEFT
        RelativeLayout.LayoutParams layoutParamsJoystickLeft = (LayoutParams) btn_left_yaogan.getLayoutParams();
        layoutParamsJoystickLeft.width = LYGWid;
        layoutParamsJoystickLeft.height = LYGWid;
        // Bottom-anchored: the stick's bottom edge sits 6 dp above the bottom of this view,
        // whatever its resource size.
        layoutParamsJoystickLeft.topMargin = mViewHei - dp2px(6) - layoutParamsJoystickLeft.height;
        layoutParamsJoystickLeft.leftMargin = dp2px(12);
        btn_left_yaogan.setLayoutParams(layoutParamsJoystickLeft);
        btn_left_yaogan.setVisibility(VISIBLE);
        // JOYSTICK RIGHT
        RelativeLayout.LayoutParams layoutParamsJoystickRight = (LayoutParams) btn_right_yaogan.getLayoutParams();
        layoutParamsJoystickRight.width = RYGWid;
        layoutParamsJoystickRight.height = RYGWid;
        layoutParamsJoystickRight.topMargin = mViewHei - dp2px(16) - layoutParamsJoystickRight.height;
        // Right stick is square, placed 16 dp from the bottom with its right edge 182 dp from the
        // right edge, leaving room for the face buttons.
        layoutParamsJoystickRight.leftMargin = mViewWid - dp2px(182) - layoutParamsJoystickRight.width;
        btn_right_yaogan.setLayoutParams(layoutParamsJoystickRight);
        btn_right_yaogan.setVisibility(VISIBLE);
        //LS
        RelativeLayout.LayoutParams layoutParamsLS = (LayoutParams) btn_LS.getLayoutParams();
        layoutParamsLS.width = STARTWid;
        layoutParamsLS.height = STARTWid;
        layoutParamsLS.topMargin = mViewHei - dp2px(143) - layoutParamsLS.height;
        layoutParamsLS.leftMargin = dp2px(15);
        btn_LS.setLayoutParams(layoutParamsLS);
        btn_LS.setVisibility(VISIBLE);
        //RS
        RelativeLayout.LayoutParams layoutParamsRS = (LayoutParams) btn_RS.getLayoutParams();
        layoutParamsRS.width = STARTWid;
        layoutParamsRS.height = STARTWid;
        // RS takes LS's top margin so both stick-click buttons sit on one row.
        layoutParamsRS.topMargin = layoutParamsLS.topMargin;
        layoutParamsRS.leftMargin = mViewWid - dp2px(15) - layoutParamsRS.width;
        btn_RS.setLayoutParams(layoutParamsRS);
        btn_RS.setVisibility(VISIBLE);
        //SHIZI
        RelativeLayout.LayoutParams layoutParamsShiZhi = (LayoutParams) btn_gamecross.getLayoutParams();
        layoutParamsShiZhi.width = shixzijianWid;
        layoutParamsShiZhi.height = shixzijianWid;
        layoutParamsShiZhi.topMargin = mViewHei - dp2px(10) - layoutParamsShiZhi.height;
        // Placed 28 dp to the right of the left stick's right edge, so the cross follows the
        // stick's size and position.
        layoutParamsShiZhi.leftMargin = layoutParamsJoystickLeft.leftMargin + layoutParamsJoystickLeft.width + dp2px(28);
        btn_gamecross.setLayoutParams(layoutParamsShiZhi);
        btn_gamecross.setVisibility(VISIBLE);
        //B
        RelativeLayout.LayoutParams layoutParamsB = (LayoutParams) btn_B.getLayoutParams();
        layoutParamsB.width = ABXYWid;
        layoutParamsB.height = ABXYWid;
        layoutParamsB.topMargin = mViewHei - dp2px(44) - layoutParamsB.height;
        layoutParamsB.leftMargin = mViewWid - dp2px(15) - layoutParamsB.width;
        btn_B.setLayoutParams(layoutParamsB);
        btn_B.setVisibility(VISIBLE);
        //Y
        RelativeLayout.LayoutParams layoutParamsY = (LayoutParams) btn_Y.getLayoutParams();
        layoutParamsY.width = ABXYWid;
        layoutParamsY.height = ABXYWid;
        layoutParamsY.topMargin = mViewHei - dp2px(81) - layoutParamsY.height;
        layoutParamsY.leftMargin = mViewWid - dp2px(51) - layoutParamsY.width;
        btn_Y.setLayoutParams(layoutParamsY);
        btn_Y.setVisibility(VISIBLE);
        //X
        RelativeLayout.LayoutParams layoutParamsX = (LayoutParams) btn_X.getLayoutParams();
        layoutParamsX.width = ABXYWid;
        layoutParamsX.height = ABXYWid;
        // X shares B's row and A shares Y's column below. With B 15 dp from the right, Y 51 dp and
        // X 89 dp, and Y raised highest, the four buttons form a diamond: B right, X left, Y top,
        // A bottom.
        layoutParamsX.topMargin = layoutParamsB.topMargin;
        layoutParamsX.leftMargin = mViewWid - dp2px(89) - layoutParamsX.width;
        btn_X.setLayoutParams(layoutParamsX);
        btn_X.setVisibility(VISIBLE);
        //A
        RelativeLayout.LayoutParams layoutParamsA = (LayoutParams) btn_A.getLayoutParams();
        layoutParamsA.width = ABXYWid;
        layoutParamsA.height = ABXYWid;
        layoutParamsA.topMargin = mViewHei - dp2px(6) - layoutParamsA.height;
        layoutParamsA.leftMargin = layoutParamsY.leftMargin;
        btn_A.setLayoutParams(layoutParamsA);
        btn_A.setVisibility(VISIBLE);
    }


    @Override
    public void onClick(View view) {
    }

    /**
     * Shared by sendRightStick, getAngle, getPower and getDirection. Positions and centre are in
     * the right-side area's touch coordinates as given by MotionEvent.getX/getY, with y growing
     * downward.
     */
    public int xPosition = 0;
    public int yPosition = 0;
    public double centerX = 0;
    public double centerY = 0;
    /**
     * Distance in pixels that getPower treats as full deflection.
     */
    public int joystickRadius = 80;
    /**
     * Both output and input of getAngle: on the vertical line below the centre, its sign decides
     * between 180 and -180. getDirection also reads it.
     */
    public int lastAngle = 0;
    public int lastPower = 0;
    /**
     * Degrees per radian, used to convert Math.atan's result.
     */
    public final double RAD = 57.2957795;

    /**
     * <pre>
     *     说明：获取角度
     *     右半边为正角度，左半边为负角度
     * </pre>
     */
    private int getAngle() {
        // Returns whole degrees clockwise from straight up: 0 up, 90 right, ±180 down, -90 left,
        // and stores the result in lastAngle. Up-right example: dx 10 and dy -10 give atan(-1) =
        // -45°, and adding 90 gives 45.
        if (xPosition > centerX) {
            if (yPosition < centerY) {
                lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX)) * RAD + 90);
                return lastAngle;
            } else if (yPosition > centerY) {
                lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX)) * RAD) + 90;
                return lastAngle;
            }
            lastAngle = 90;
            return lastAngle;
        } else if (xPosition < centerX) {
            // On the left the ratio's sign flips, so 90 is subtracted. Up-left: dx -10 and dy -10
            // give atan(1) = 45° and 45 - 90 = -45. Down-left: dx -10 and dy 10 give -45 - 90 =
            // -135.
            if (yPosition < centerY) {
                lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX)) * RAD - 90);
                return lastAngle;
            } else if (yPosition > centerY) {
                lastAngle = (int) (Math.atan((yPosition - centerY) / (xPosition - centerX)) * RAD) - 90;
                return lastAngle;
            }
            lastAngle = -90;
            return lastAngle;
        }
        // 竖直方向
        if (yPosition <= centerY) {
            lastAngle = 0;
            return lastAngle;
        }
        if (lastAngle < 0) {
            lastAngle = -180;
            return lastAngle;
        }
        lastAngle = 180;
        return lastAngle;
    }

    /**
     * <pre>
     *     说明：获取八个方向
     * </pre>
     */
    private int getDirection() {
        // Zero power together with zero angle counts as centred and yields direction 0.
        if (lastPower == 0 && lastAngle == 0) {
            return 0;
        }
        int moveangle;
        // Re-expresses the angle counter-clockwise from the right: right (90) becomes 0, up (0)
        // becomes 90, left (-90) becomes 180, and down (180 or -180) becomes 270.
        if (lastAngle <= 0) {
            moveangle = lastAngle * -1 + 90;
        } else {
            if (lastAngle <= 90) {
                moveangle = 90 - lastAngle;
            } else {
                moveangle = 360 - (lastAngle - 90);
            }
        }
        // Adding 22 centres each 45° sector on its direction before dividing. Right: 0 + 22 = 22,
        // 22/45 = 0, giving 1. Up: 112/45 = 2, giving 3. Left gives 5 and down (292/45 = 6) gives
        // 7. From 338 upward the quotient reaches 8, so 9 wraps back to 1.
        moveangle += 22;
        int direction = 1 + (moveangle / 45);

        if (direction > 8) {
            direction = 1;
        }
        return direction;
    }

    /**
     * <pre>
     *     说明：获取的是当前摇杆占总共摇杆长度的百分比
     *     范围为0~100
     * </pre>
     */
    private int getPower() {

        // Distance from the centre as a percentage of joystickRadius, truncated and capped at 100.
        // An offset of (24, 32) has length 40 and gives 50; (48, 64) has length 80 and gives 100,
        // as does anything farther.
        double xoffset = xPosition - centerX;
        double yoffset = yPosition - centerY;
        Double length = Math.sqrt(xoffset * xoffset + yoffset * yoffset);
        int power = (int) (length * 100 / joystickRadius);
        if (power >= 100) {
            power = 100;
        }
        return power;
    }

    /**
     * Direction codes follow getDirection: 1 is right, then counter-clockwise in 45° steps to 8,
     * down-right. The first value is horizontal (+1 right) and the second vertical (-1 up). Code 0
     * sends (0, 0), and codes outside 0..8 send nothing.
     */
    public void sendDirectionKeys(int direction) {
        switch (direction) {
            case 0:
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_HAT, 0, 0);
                break;
            case 1:
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_HAT, 1, 0);
                break;
            case 2:
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_HAT, 1, -1);
                break;
            case 3:
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_HAT, 0, -1);
                break;
            case 4:
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_HAT, -1, -1);
                break;
            case 5:
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_HAT, -1, 0);
                break;
            case 6:
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_HAT, -1, 1);
                break;
            case 7:
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_HAT, 0, 1);
                break;
            case 8:
                WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_HAT, 1, 1);
                break;
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is not masked here; onkeyMethod compares it with DOWN, MOVE, UP, CANCEL and
        // OUTSIDE.
        int action = event.getAction();
        str = "";
        int id = v.getId();
        // Each button id maps to the internal code that onkeyMethod switches on; the code is held
        // as a string and parsed back below.
        if (id == R.id.welink_game_button_START) {
            str = "5";
        } else if (id == R.id.welink_game_button_X) {
            str = "6";
        } else if (id == R.id.welink_game_button_B) {
            str = "7";
        } else if (id == R.id.welink_game_button_Y) {
            str = "8";
        } else if (id == R.id.welink_game_button_A) {
            str = "9";
        } else if (id == R.id.welink_game_button_BACK) {
            str = "10";
        } else if (id == R.id.welink_game_button_LB) {
            str = "20";
        } else if (id == R.id.welink_game_button_RB) {
            str = "30";
        } else if (id == R.id.welink_game_button_LT) {
            str = "40";
        } else if (id == R.id.welink_game_button_RT) {
            str = "50";
        } else if (id == R.id.welink_game_button_LS) {
            str = "60";
        } else if (id == R.id.welink_game_button_RS) {
            str = "70";
        } else if (id == R.id.welink_game_view_right) {
            // Returning true consumes the area's ACTION_DOWN, so the later MOVE and UP events of
            // that gesture are also delivered to this listener.
            sendRightStick(event);
            return true;
        }
        if (!TextUtils.isEmpty(str)) {
            onkeyMethod(action, Integer.parseInt(str));
        }
        // Button touches return false, so the button's own onTouchEvent still runs after the event
        // is sent.
        return false;
    }

    // 8210 按下，8211 抬起；8201 LT 轴，8208 RT 轴
    public void onkeyMethod(int action, int keycode) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                switch (keycode) {
                    case 1:
                        WLCGConfig.onGamePadButton(userIndex, 21, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 2:
                        WLCGConfig.onGamePadButton(userIndex, 22, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 3:
                        WLCGConfig.onGamePadButton(userIndex, 19, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 4:
                        WLCGConfig.onGamePadButton(userIndex, 20, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 5://START
                        WLCGConfig.onGamePadButton(userIndex, 108, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 6://X
                        WLCGConfig.onGamePadButton(userIndex, 99, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 7://B
                        WLCGConfig.onGamePadButton(userIndex, 97, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 8://Y
                        WLCGConfig.onGamePadButton(userIndex, 100, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 9://A
                        WLCGConfig.onGamePadButton(userIndex, 96, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 10://BACK
                        WLCGConfig.onGamePadButton(userIndex, 109, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 20://LB
                        WLCGConfig.onGamePadButton(userIndex, 102, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 30://RB
                        WLCGConfig.onGamePadButton(userIndex, 103, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 40://LT
                        // LT pressed puts 255 in the first value, while RT below puts 255 in the
                        // second; each release sends (0, 0) on the same axis.
                        WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_LT, 255, 0);
                        break;
                    case 50://RT
                        WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_RT, 0, 255);
                        break;
                    case 60://LS
                        WLCGConfig.onGamePadButton(userIndex, 106, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 70://RS
                        WLCGConfig.onGamePadButton(userIndex, 107, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (keycode) {
                    // Each move re-sends the press, so a held finger on these six controls
                    // produces a stream of down events.
                    case 6://X
                        WLCGConfig.onGamePadButton(userIndex, 99, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 7://B
                        WLCGConfig.onGamePadButton(userIndex, 97, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 8://Y
                        WLCGConfig.onGamePadButton(userIndex, 100, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 9://A
                        WLCGConfig.onGamePadButton(userIndex, 96, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 40://LT
                        WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_LT, 255, 0);
                        break;
                    case 50://RT
                        WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_RT, 0, 255);
                        break;
                    default:
                        break;
                }
                break;
            // A cancelled gesture or a touch outside releases the control the same way as lifting
            // the finger.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                switch (keycode) {
                    case 1:
                        WLCGConfig.onGamePadButton(userIndex, 21, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 2:
                        WLCGConfig.onGamePadButton(userIndex, 22, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 3:
                        WLCGConfig.onGamePadButton(userIndex, 19, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 4:
                        WLCGConfig.onGamePadButton(userIndex, 20, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 5://START
                        WLCGConfig.onGamePadButton(userIndex, 108, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 6://X
                        WLCGConfig.onGamePadButton(userIndex, 99, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 7://B
                        WLCGConfig.onGamePadButton(userIndex, 97, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 8://Y
                        WLCGConfig.onGamePadButton(userIndex, 100, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 9://A
                        WLCGConfig.onGamePadButton(userIndex, 96, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 10://BACK
                        WLCGConfig.onGamePadButton(userIndex, 109, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 20://LB
                        WLCGConfig.onGamePadButton(userIndex, 102, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 30://RB
                        WLCGConfig.onGamePadButton(userIndex, 103, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 40://LT
                        WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_LT, 0, 0);
                        break;
                    case 50://RT
                        WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_RT, 0, 0);
                        break;
                    case 60://LS
                        WLCGConfig.onGamePadButton(userIndex, 106, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 70://RS
                        WLCGConfig.onGamePadButton(userIndex, 107, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * rightjoy is set once a MOVE has been processed, so a tap without movement sends no reset on
     * release. cancleMove stays true while a second finger is down.
     */
    public boolean rightjoy = false;
    public boolean cancleMove = false;
    /**
     * Position of the previous MOVE, used for the 3-pixel threshold; both are reset to 0 on
     * release.
     */
    public float lastMotionX = 0;
    public float lastMotionY = 0;

    public void sendRightStick(MotionEvent event) {
        // The action is masked so that a second finger's POINTER_DOWN and POINTER_UP are
        // recognised.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The landing point becomes the centre that getAngle measures from.
                centerX = event.getX();
                centerY = event.getY();
                break;
            }
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only after a move has been processed are the stick fields reset and a neutral
                // value sent.
                if (rightjoy) {
                    rightjoy = false;
                    centerX = 0;
                    centerY = 0;
                    xPosition = 0;
                    yPosition = 0;
                    lastMotionX = 0;
                    lastMotionY = 0;
                    WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_RXRY, 0, 0);
                }
                break;
            }
            //第二根手指按下
            case MotionEvent.ACTION_POINTER_DOWN: {
                // While a second finger is down, every move sends neutral instead of a direction.
                cancleMove = true;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                cancleMove = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!cancleMove) {
                    xPosition = (int) event.getX();
                    yPosition = (int) event.getY();
                    rightjoy = true;
                    // A step of at least 3 pixels on either axis since the previous MOVE sends
                    // full deflection toward the finger's direction from the centre. Power is not
                    // applied, so the magnitude is always 32767: centre (100, 100) and finger
                    // (110, 100) give angle 90 and (32767, 0). The threshold compares with the
                    // last MOVE position, not with the centre.
                    if (Math.abs(xPosition - lastMotionX) >= 3 || Math.abs(yPosition - lastMotionY) >= 3) {
                        int sin_xPosition = (int) (32767 * Math.sin((getAngle() * 3.141592653589793) / 180));
                        int cos_yPosition = (int) (32767 * Math.cos((getAngle() * 3.141592653589793) / 180));
                        WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_RXRY, sin_xPosition, cos_yPosition);
                    } else {
                        // A smaller step sends neutral and moves the centre to the finger, so the
                        // next direction is measured from where the finger paused.
                        WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_RXRY, 0, 0);
                        centerX = xPosition;
                        centerY = yPosition;
                    }
                } else {
                    WLCGConfig.onGamePadAxis(userIndex, WLCGConstant.AXIS_RXRY, 0, 0);
                }
                // Updated in every branch, including the second-finger case, so the threshold
                // always compares consecutive moves.
                lastMotionX = xPosition;
                lastMotionY = yPosition;
                break;
            }
            default:
                break;
        }
    }


    /**
     * Rounds to the nearest pixel: 29 dp at density 2.625 gives 76.125 + 0.5 = 76.625, truncated
     * to 76; at density 3 it gives 87.
     */
    private int dp2px(int value) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Returns an empty string when the key is absent, which callers treat as no saved state.
     */
    private String getViewConfigState(String key) {
        return preferences.getString(key, "");
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getUserIndex() {
        return this.userIndex;
    }
}
