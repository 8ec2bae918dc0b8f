/*
 * Turns touches on a set of on-screen controls into remote mouse and keyboard events sent through
 * WLCGConfig, and lets the user drag those controls and keep the layout. The controls are a
 * direction pad, mouse buttons, a joystick and letter and key buttons. Every listened control
 * reaches onTouch. When isMOVE is false, a button's id becomes a code that onkeyMethod turns into
 * press and release events, the direction pad goes to sendOnTouch, and joystick directions go to
 * sendDirectionKeys, which remembers the held keys in keynum. When isMOVE is true, the same
 * touches drag the controls. The save button then stores each control's frame in the
 * "mouse_config" preferences under "change" plus its tag, and the default button restores the
 * built-in layout and deletes those entries. initChildState runs after construction and each time
 * the view becomes VISIBLE, and chooses the saved or default layout once the view has a size.
 */
package com.eldanex.gamesdk.gamecontrol.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.constants.WLCGConstant;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

/**
 * 自定义鼠标
 */
public class WelinkMouseView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Holds what inflate returns with attachToRoot true, which is this layout itself, so
     * rootView.findViewById and findViewById search the same children.
     */
    public View rootView;
    /**
     * Gets both touch events (through onTouch into sendOnTouch) and hover events (through the
     * listener set in initView).
     */
    public ImageView fangxiang_view;//鼠标的方向
    public ImageView btn_mouse_right;
    public ImageView btn_mouse_left;
    public ImageView btn_mouse_down;
    public ImageView btn_mouse_up;
    public ImageView btn_mouse_middle;
    public TextView btn_x;
    public TextView btn_y;
    public TextView btn_f;
    public TextView btn_t;
    public TextView btn_r;
    public TextView btn_e;
    public TextView btn_esc;
    public TextView btn_space;
    public TextView btn_ctrl;
    public TextView btn_enter;
    /**
     * Assigned in findView and again in initView from the same id. Its move listener feeds
     * sendDirectionKeys.
     */
    public JoystickView button_yaogan;
    public TextView save_btn;
    public TextView default_btn;
    /**
     * Opened once in initView. Each key is "change" followed by a control's tag, and each value is
     * either "gone" or a six-field colon-separated frame.
     */
    public SharedPreferences preferences;
    /**
     * Edit-mode flag. onTouch checks it first: while it is true, touches drag controls and send
     * nothing to the remote side.
     */
    public boolean isMOVE;

    /**
     * Container width in pixels, captured once in initChildState and never refreshed after that.
     * It bounds dragging, right-edge default positions and the saved right gap. It stays 0 until a
     * posted check sees a non-zero width.
     */
    public int mViewWid;
    /**
     * Container height, captured and used the same way as mViewWid, for vertical bounds and
     * bottom-anchored default positions.
     */
    public int mViewHei;
    /**
     * Marker view moved by sendOnTouch to follow the finger on the direction pad. It is set from
     * R.id.pointPos in initView.
     */
    public ImageView pointPos;
    /**
     * Tag strings of every movable control, filled by addView. Save, restore and delete each walk
     * this list and find each control with findViewWithTag, so a control missing from the list is
     * never persisted.
     */
    public List<String> mViewTagList;

    public WelinkMouseView(Context context) {
        // Passes a null AttributeSet, so all three constructors end in the three-argument one that
        // builds the view.
        this(context, null);
    }

    public WelinkMouseView(Context context, AttributeSet attrs) {
        // Uses -1 as defStyleAttr and forwards to the constructor that builds the children.
        this(context, attrs, -1);
    }

    public WelinkMouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first: it creates mViewTagList and preferences and binds the child
        // fields that initChildState's posted task reads.
        initView();
        // Schedules the first choice between saved and default layout. setVisibility(VISIBLE)
        // repeats this.
        initChildState();
    }

    /**
     * Converts dp to pixels, rounding to nearest with +0.5 before truncation. For example, at
     * density 3, 39 dp gives 39*3+0.5 = 117.5, which becomes 117.
     */
    private int dp2px(int value) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // With attachToRoot true the layout's children become children of this RelativeLayout.
        // Their LayoutParams are therefore RelativeLayout.LayoutParams, which the casts below rely
        // on.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.gamecontrol_mouse_layout, this, true);
        mViewTagList = new ArrayList<>();
        // MODE_PRIVATE keeps the file to this app. The same handle serves reads, saves and
        // deletes.
        preferences = getContext().getSharedPreferences("mouse_config", Context.MODE_PRIVATE);
        // findView must run before addView, because addView tags the fields that findView assigns.
        findView();
        addView();
        // pointPos has to be set before any direction-pad touch, because sendOnTouch reads its
        // LayoutParams.
        setPointPos(findViewById(R.id.pointPos));
        // Touches on the direction pad go to onTouch, which forwards them to sendOnTouch and
        // consumes them unless edit mode is on.
        rootView.findViewById(R.id.fangxiang_view).setOnTouchListener(this);
        rootView.findViewById(R.id.fangxiang_view).setOnHoverListener(new OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // Logs the raw Y coordinate and action code of each hover event.
                Log.e("TAG", StringUtils.initBuilder("onHover: ").append(event.getRawY()).append("---------").append(event.getAction()).toString());
                // While isRightDown is false every hover is sent as ACTION_MOVE instead of the
                // event's own action; returning false leaves the hover unconsumed.
                if (!isRightDown) {
                    // Uses screen (raw) coordinates, the same as sendOnTouch, so hover and touch
                    // positions share one frame.
                    WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_LBUTTON, MotionEvent.ACTION_MOVE, (int) event.getRawX(), (int) event.getRawY());
                } else {
                    // Here the hover's real action code is forwarded together with the
                    // right-button constant.
                    WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_RBUTTON, event.getAction(), (int) event.getRawX(), (int) event.getRawY());
                }
                // Returning false leaves the hover to the view's own handling.
                return false;
            }
        });
        // Each button below uses this view as its touch listener. onTouch tells them apart by view
        // id.
        rootView.findViewById(R.id.welink_game_button_mouse_right).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_button_mouse_left).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_button_mouse_downslide).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_btn_mouse_middle_upslide).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_button_mouse_middle).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_btn_mouse_X).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_btn_mouse_Y).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_btn_mouse_F).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_btn_mouse_T).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_btn_mouse_R).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_btn_mouse_E).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_btn_mouse_Esc).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_btn_mouse_Space).setOnTouchListener(this);
        rootView.findViewById(R.id.welink_game_btn_mouse_Ctrl).setOnTouchListener(this);
        // Tapping this button toggles isRightDown and swaps its image. The click only fires when
        // onTouch returns false. In edit mode onTouch returns true, so dragging this button does
        // not toggle it.
        rootView.findViewById(R.id.welink_game_button_mouse_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRightDown) {
                    // The "right_on" image marks right-button mode, matching the choice findView
                    // makes at construction.
                    btn_mouse_right.setImageResource(R.drawable.welink_game_mouse_button_right_on);
                    isRightDown = true;
                } else {
                    btn_mouse_right.setImageResource(R.drawable.welink_game_mouse_button_left_on);
                    isRightDown = false;
                }
            }
        });
        rootView.findViewById(R.id.welink_game_btn_mouse_Enter).setOnTouchListener(this);
        // In edit mode the joystick is dragged like any other control. Outside edit mode its id
        // matches no code in onTouch, so only its move listener sends keys.
        rootView.findViewById(R.id.welink_game_button_wsad).setOnTouchListener(this);
        button_yaogan = (JoystickView) rootView.findViewById(R.id.welink_game_button_wsad);
        // Only the direction argument is used. angle and power are ignored, and 120 is passed to
        // the listener setup as given.
        button_yaogan.setOnJoystickMoveListener(new JoystickView.OnJoystickMoveListener() {
            @Override
            public void onValueChanged(int angle, int power, int direction) {
                // Direction values 0 to 8 drive the held-key state kept in keynum.
                sendDirectionKeys(direction);
            }

            @Override
            public void onBarClick(int direction) {

            }
        }, 120);
        save_btn = (TextView) rootView.findViewById(R.id.save_btn);
        // Save only acts in edit mode. It stores the current frames first, then hides both buttons
        // and clears the flag.
        save_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMOVE) {
                    // Frames come from the last layout pass, so a drag that has not yet been laid
                    // out is not captured.
                    saveViewConfigState();
                    save_btn.setVisibility(GONE);
                    default_btn.setVisibility(GONE);
                    isMOVE = false;
                }
            }
        });
        default_btn = (TextView) rootView.findViewById(R.id.default_btn);
        // In edit mode, resets every control to the built-in layout and deletes all saved entries.
        // The next initChildState then finds no marker entry and also chooses the default layout.
        default_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMOVE) {
                    isMOVE = false;
                    save_btn.setVisibility(GONE);
                    default_btn.setVisibility(GONE);
                    // The default layout is computed from mViewWid and mViewHei, which must
                    // already be non-zero. They are if initChildState has run with a sized view.
                    initDefaultViewState();
                    deleteChangeViewInfo();
                }
            }
        });
    }

    /**
     * Each time the view is shown again, the saved or default layout is reapplied through a posted
     * task.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            initChildState();
        }
    }

    /**
     * Shorthand used by addView so that tags and list entries come from the same string resources.
     */
    private String getString(int id) {
        return getContext().getString(id);
    }

    private void initChildState() {
        // Posting defers the check to the UI thread's queue instead of running it during
        // construction, when getWidth and getHeight are still 0.
        post(new Runnable() {
            @Override
            public void run() {
                // The size is captured only while the stored value is 0, so a later size change is
                // not picked up here.
                if (mViewWid == 0) {
                    mViewWid = getWidth();
                }
                if (mViewHei == 0) {
                    mViewHei = getHeight();
                }
                // If either size is still 0 when the task runs, neither layout is applied and the
                // views keep their XML layout.
                if (mViewWid != 0 && mViewHei != 0) {
                    // Only the X button's entry is checked as the marker. A save writes an entry
                    // for every tag and a delete removes all of them, so this one entry tells
                    // whether a saved layout exists.
                    String changeState = getViewConfigState(StringUtils.initBuilder("change").append(getContext().getString(R.string.welink_cloudgame_button_mouse_X)).toString());
                    if (!TextUtils.isEmpty(changeState)) {
                        initCacheViewState();
                    } else {
                        initDefaultViewState();
                    }

                }
            }
        });
    }

    /**
     * Applies saved frames control by control. A control with no entry keeps its current params,
     * and a "gone" entry hides it.
     */
    private void initCacheViewState() {
        for (String viewId : mViewTagList) {
            try {
                // The lookup searches this layout's subtree for the tag that addView set.
                View view = findViewWithTag(viewId);
                LayoutParams relativeParams = (LayoutParams) view.getLayoutParams();
                String changeState = getViewConfigState("change" + viewId);
                // An empty string means no key, because getViewConfigState returns "" when a key
                // is absent.
                if (TextUtils.isEmpty(changeState)) {
                    continue;
                }
                if (changeState.equals("gone")) {
                    view.setVisibility(GONE);
                    continue;
                } else {
                    view.setVisibility(VISIBLE);
                }
                // Of the six fields only 0, 1, 4 and 5 are applied. For "120:300:900:60:96:96" the
                // result is leftMargin 120, topMargin 300, width 96 and height 96, while the right
                // and bottom gaps are ignored.
                String[] states = changeState.split(":");
                //状态的顺序左、上、右、下、宽、高
                relativeParams.leftMargin = Integer.parseInt(states[0]);
                relativeParams.topMargin = Integer.parseInt(states[1]);
                relativeParams.width = Integer.parseInt(states[4]);
                relativeParams.height = Integer.parseInt(states[5]);
                view.setLayoutParams(relativeParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Places every control at fixed dp offsets from the container's edges, using three sizes taken
     * from dimension resources. Enter is left INVISIBLE. The middle button, left mouse button, F,
     * R and E are GONE. All other controls are shown.
     */
    private void initDefaultViewState() {
        int bigSize = getResources().getDimensionPixelOffset(R.dimen.welink_game_button_wsad_width);
        int middleSize = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_mouse);
        int smallSize = getResources().getDimensionPixelOffset(R.dimen.welink_game_joystick_button_start_width);
        LayoutParams relativeParams = (LayoutParams) button_yaogan.getLayoutParams();
        relativeParams.width = bigSize;
        relativeParams.height = bigSize;
        // Bottom-anchored: the top margin is the height minus a 39 dp gap minus the joystick size.
        // For example, with height 1080, density 3 and size 450, this gives 1080 - 117 - 450 =
        // 513.
        relativeParams.topMargin = mViewHei - dp2px(39) - relativeParams.height;
        relativeParams.leftMargin = dp2px(40);
        button_yaogan.setLayoutParams(relativeParams);
        button_yaogan.setVisibility(VISIBLE);

        relativeParams = (LayoutParams) btn_esc.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        // Esc sits near the top-left corner at 11 dp from the left and 41 dp from the top.
        relativeParams.topMargin = dp2px(41);
        relativeParams.leftMargin = dp2px(11);
        btn_esc.setLayoutParams(relativeParams);
        btn_esc.setVisibility(VISIBLE);

        relativeParams = (LayoutParams) btn_enter.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        relativeParams.topMargin = dp2px(41);
        // Right-anchored: width minus an 11 dp gap minus the button size, so Enter mirrors Esc on
        // the right side.
        relativeParams.leftMargin = mViewWid - dp2px(11) - relativeParams.width;
        btn_enter.setLayoutParams(relativeParams);
        btn_enter.setVisibility(INVISIBLE);
        // Keeps Enter's params as the anchor for the right-hand column. The middle button, X and F
        // copy its leftMargin.
        LayoutParams rightParams = relativeParams;

        relativeParams = (LayoutParams) btn_mouse_middle.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        // Places the middle button directly below Enter, one button height lower in the same
        // column.
        relativeParams.topMargin = rightParams.topMargin + relativeParams.height;
        relativeParams.leftMargin = rightParams.leftMargin;
        btn_mouse_middle.setLayoutParams(relativeParams);
        btn_mouse_middle.setVisibility(GONE);

        relativeParams = (LayoutParams) btn_ctrl.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        // The Ctrl row sits 12 dp above the bottom edge. ctrlParams supplies that row's top margin
        // to the up, space and down buttons.
        relativeParams.topMargin = mViewHei - dp2px(12) - relativeParams.height;
        relativeParams.leftMargin = dp2px(193);
        btn_ctrl.setLayoutParams(relativeParams);
        btn_ctrl.setVisibility(VISIBLE);
        LayoutParams ctrlParams = relativeParams;

        relativeParams = (LayoutParams) btn_mouse_up.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        relativeParams.topMargin = ctrlParams.topMargin;
        // The up button goes immediately right of Ctrl, with no gap.
        relativeParams.leftMargin = ctrlParams.leftMargin + ctrlParams.width;
        btn_mouse_up.setLayoutParams(relativeParams);
        btn_mouse_up.setVisibility(VISIBLE);

        relativeParams = (LayoutParams) btn_space.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        relativeParams.topMargin = ctrlParams.topMargin;
        // Space is measured from the right edge at 199 dp plus its own width, and the down button
        // is chained to its right.
        relativeParams.leftMargin = mViewWid - dp2px(199) - relativeParams.width;
        btn_space.setLayoutParams(relativeParams);
        btn_space.setVisibility(VISIBLE);
        LayoutParams spaceParams = relativeParams;

        relativeParams = (LayoutParams) btn_mouse_down.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        relativeParams.topMargin = ctrlParams.topMargin;
        // The offset uses the down button's own width, which equals Space's because both are
        // smallSize.
        relativeParams.leftMargin = spaceParams.leftMargin + relativeParams.width;
        btn_mouse_down.setLayoutParams(relativeParams);
        btn_mouse_down.setVisibility(VISIBLE);

        relativeParams = (LayoutParams) btn_mouse_right.getLayoutParams();
        // Both mouse buttons use middleSize instead of smallSize and are placed in the
        // bottom-right corner.
        relativeParams.width = middleSize;
        relativeParams.height = middleSize;
        relativeParams.topMargin = mViewHei - dp2px(14) - relativeParams.height;
        relativeParams.leftMargin = mViewWid - dp2px(35) - relativeParams.width;
        btn_mouse_right.setLayoutParams(relativeParams);
        btn_mouse_right.setVisibility(VISIBLE);

        relativeParams = (LayoutParams) btn_mouse_left.getLayoutParams();
        relativeParams.width = middleSize;
        relativeParams.height = middleSize;
        relativeParams.topMargin = mViewHei - dp2px(64) - relativeParams.height;
        relativeParams.leftMargin = mViewWid - dp2px(48) - relativeParams.width;
        btn_mouse_left.setLayoutParams(relativeParams);
        btn_mouse_left.setVisibility(GONE);

        relativeParams = (LayoutParams) btn_x.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        relativeParams.topMargin = mViewHei - dp2px(145) - relativeParams.height;
        // X uses Enter's column, 145 dp above the bottom edge plus its height.
        relativeParams.leftMargin = rightParams.leftMargin;
        btn_x.setLayoutParams(relativeParams);
        btn_x.setVisibility(VISIBLE);

        relativeParams = (LayoutParams) btn_f.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        relativeParams.topMargin = mViewHei - dp2px(99) - relativeParams.height;
        relativeParams.leftMargin = rightParams.leftMargin;
        btn_f.setLayoutParams(relativeParams);
        btn_f.setVisibility(GONE);

        relativeParams = (LayoutParams) btn_y.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        relativeParams.topMargin = mViewHei - dp2px(130) - relativeParams.height;
        // Y, T, R and E form a group measured separately from the bottom-right corner, each with
        // its own pair of dp offsets.
        relativeParams.leftMargin = mViewWid - dp2px(58) - relativeParams.width;
        btn_y.setLayoutParams(relativeParams);
        btn_y.setVisibility(VISIBLE);

        relativeParams = (LayoutParams) btn_t.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        relativeParams.topMargin = mViewHei - dp2px(108) - relativeParams.height;
        relativeParams.leftMargin = mViewWid - dp2px(106) - relativeParams.width;
        btn_t.setLayoutParams(relativeParams);
        btn_t.setVisibility(VISIBLE);

        relativeParams = (LayoutParams) btn_r.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        relativeParams.topMargin = mViewHei - dp2px(76) - relativeParams.height;
        relativeParams.leftMargin = mViewWid - dp2px(147) - relativeParams.width;
        btn_r.setLayoutParams(relativeParams);
        btn_r.setVisibility(GONE);

        relativeParams = (LayoutParams) btn_e.getLayoutParams();
        relativeParams.width = smallSize;
        relativeParams.height = smallSize;
        relativeParams.topMargin = mViewHei - dp2px(53) - relativeParams.height;
        relativeParams.leftMargin = mViewWid - dp2px(104) - relativeParams.width;
        btn_e.setLayoutParams(relativeParams);
        btn_e.setVisibility(GONE);
    }

    /**
     * Binds the child fields by id. The right button's image then follows isRightDown, which is
     * still false here during construction because field initializers run before the constructor
     * body.
     */
    private void findView() {
        this.fangxiang_view = findViewById(R.id.fangxiang_view);
        this.btn_mouse_right = findViewById(R.id.welink_game_button_mouse_right);
        this.btn_mouse_left = findViewById(R.id.welink_game_button_mouse_left);
        this.btn_mouse_down = findViewById(R.id.welink_game_button_mouse_downslide);
        this.btn_mouse_up = findViewById(R.id.welink_game_btn_mouse_middle_upslide);
        this.btn_mouse_middle = findViewById(R.id.welink_game_button_mouse_middle);
        this.btn_x = findViewById(R.id.welink_game_btn_mouse_X);
        this.btn_y = findViewById(R.id.welink_game_btn_mouse_Y);
        this.btn_f = findViewById(R.id.welink_game_btn_mouse_F);
        this.btn_t = findViewById(R.id.welink_game_btn_mouse_T);
        this.btn_r = findViewById(R.id.welink_game_btn_mouse_R);
        this.btn_e = findViewById(R.id.welink_game_btn_mouse_E);
        this.btn_esc = findViewById(R.id.welink_game_btn_mouse_Esc);
        this.btn_space = findViewById(R.id.welink_game_btn_mouse_Space);
        this.btn_ctrl = findViewById(R.id.welink_game_btn_mouse_Ctrl);
        this.btn_enter = findViewById(R.id.welink_game_btn_mouse_Enter);
        this.button_yaogan = findViewById(R.id.welink_game_button_wsad);
        if (isRightDown) {
            btn_mouse_right.setImageResource(R.drawable.welink_game_mouse_button_right_on);
        } else {
            btn_mouse_right.setImageResource(R.drawable.welink_game_mouse_button_left_on);
        }
    }

    /**
     * Gives each control a tag from a string resource and records the same strings in
     * mViewTagList, so findViewWithTag in save, restore and delete finds these controls. The order
     * in the list does not matter, because each entry is handled on its own.
     */
    private void addView() {
        btn_mouse_left.setTag(getString(R.string.welink_cloudgame_button_mouse_right));
        btn_mouse_right.setTag(getString(R.string.welink_cloudgame_button_mouse_left));
        btn_mouse_down.setTag(getString(R.string.welink_cloudgame_button_mouse_downslide));
        btn_mouse_up.setTag(getString(R.string.welink_cloudgame_button_mouse_middle_upslide));
        btn_mouse_middle.setTag(getString(R.string.welink_cloudgame_button_mouse_middle));
        btn_x.setTag(getString(R.string.welink_cloudgame_button_mouse_X));
        btn_y.setTag(getString(R.string.welink_cloudgame_button_mouse_Y));
        btn_f.setTag(getString(R.string.welink_cloudgame_button_mouse_F));
        btn_t.setTag(getString(R.string.welink_cloudgame_button_mouse_T));
        btn_r.setTag(getString(R.string.welink_cloudgame_button_mouse_R));
        btn_e.setTag(getString(R.string.welink_cloudgame_button_mouse_E));
        btn_esc.setTag(getString(R.string.welink_cloudgame_button_mouse_Esc));
        btn_space.setTag(getString(R.string.welink_cloudgame_button_mouse_Space));
        btn_ctrl.setTag(getString(R.string.welink_cloudgame_button_mouse_Ctrl));
        btn_enter.setTag(getString(R.string.welink_cloudgame_button_mouse_Enter));
        button_yaogan.setTag(getString(R.string.welink_cloudgame_button_wsad));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_right));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_left));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_downslide));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_middle_upslide));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_middle));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_X));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_Y));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_F));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_T));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_R));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_E));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_Esc));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_Space));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_Ctrl));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_mouse_Enter));
        mViewTagList.add(getString(R.string.welink_cloudgame_button_wsad));
    }

    /**
     * Forwards a direction-pad touch to the remote side as left- or right-button motion, depending
     * on isRightDown, then moves the pointPos marker under the finger.
     */
    private boolean sendOnTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN && motionEvent.getAction() != MotionEvent.ACTION_MOVE && motionEvent.getAction() != MotionEvent.ACTION_UP) {
            motionEvent.getAction();
        }
        if (!isRightDown) {
            // Sends the touch's own action code with screen coordinates. DOWN, MOVE and UP are
            // therefore passed on unchanged, together with the button constant.
            WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_LBUTTON, motionEvent.getAction(), (int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        } else {
            WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_RBUTTON, motionEvent.getAction(), (int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        }

        LayoutParams layoutParams = (LayoutParams) pointPos.getLayoutParams();
        // getX and getY are relative to the touched view, offset by half the marker's size. For
        // example, a touch at x 200 with a marker 40 wide gives a left margin of 220.
        layoutParams.leftMargin = (int) motionEvent.getX() + layoutParams.width / 2;
        layoutParams.topMargin = (int) motionEvent.getY() + layoutParams.height / 2;
        pointPos.setLayoutParams(layoutParams);
        // Always consumes the event, so the direction pad's own handling never runs.
        return true;
    }

    /**
     * Never intercepts, so every touch reaches the child controls and their listeners.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public boolean isCtrlDown = false;
    /**
     * Right-button mode flag, toggled by the right button's click. sendOnTouch and the hover
     * listener read it to choose between the right and left button constants.
     */
    public boolean isRightDown = false;
    /**
     * Code string chosen by onTouch for the touched button. It is reset to "" on each call, and an
     * empty value means nothing is sent.
     */
    public String str;
    /**
     * Last joystick direction whose keys are held down, or -1 when none are held.
     * sendDirectionKeys uses it to send only the change between directions.
     */
    public int keynum = -1;

    /**
     * Maps the button codes from onTouch to remote events: 8210 is sent in the ACTION_DOWN branch
     * and 8211 in the ACTION_UP branch, which onTouch also gives a cancelled press. ACTION_MOVE and
     * other actions send nothing.
     */
    public void onkeyMethod(int type, int keyCode, MotionEvent motionEvent) {
        // Every code here turns a press into a key or button DOWN. Codes 8 and 9 appear only in
        // the UP branch, so a wheel step is sent once per tap, on release.
        if (type == MotionEvent.ACTION_DOWN) {
            switch (keyCode) {
                case 20:
                    // Mouse-button events in this method use view-relative getX and getY, while
                    // the wheel events below use raw screen coordinates.
                    WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_MBUTTON, WLCGConstant.CUSTOM_KEY_DOWN,
                            (int) motionEvent.getX(), (int) motionEvent.getY());
                    break;
                case 30:
                    // Keyboard events carry only a key code and a direction, with no position.
                    WLCGConfig.onKeyBoardEvent(52, WLCGConstant.CUSTOM_KEY_DOWN);
                    break;
                case 40:
                    WLCGConfig.onKeyBoardEvent(53, WLCGConstant.CUSTOM_KEY_DOWN);
                    break;
                case 50:
                    WLCGConfig.onKeyBoardEvent(34, WLCGConstant.CUSTOM_KEY_DOWN);
                    break;
                case 60:
                    WLCGConfig.onKeyBoardEvent(54, WLCGConstant.CUSTOM_KEY_DOWN);
                    break;
                case 70:
                    WLCGConfig.onKeyBoardEvent(46, WLCGConstant.CUSTOM_KEY_DOWN);
                    break;
                case 80:
                    WLCGConfig.onKeyBoardEvent(33, WLCGConstant.CUSTOM_KEY_DOWN);
                    break;
                case 6:
                    WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_RBUTTON, WLCGConstant.CUSTOM_KEY_DOWN,
                            (int) motionEvent.getX(), (int) motionEvent.getY());
                    break;
                case 7:
                    WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_LBUTTON, WLCGConstant.CUSTOM_KEY_DOWN,
                            (int) motionEvent.getX(), (int) motionEvent.getY());
                    break;
                case 90:
                    WLCGConfig.onKeyBoardEvent(111, WLCGConstant.CUSTOM_KEY_DOWN);
                    break;
                case 100:
                    WLCGConfig.onKeyBoardEvent(62, WLCGConstant.CUSTOM_KEY_DOWN);
                    break;
                case 110:
                    WLCGConfig.onKeyBoardEvent(113, WLCGConstant.CUSTOM_KEY_DOWN);
                    break;
                case 120:
                    WLCGConfig.onKeyBoardEvent(66, WLCGConstant.CUSTOM_KEY_DOWN);
                    break;
                default:
                    break;
            }
        } else if (type == MotionEvent.ACTION_UP) {
            switch (keyCode) {
                case 20:
                    WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_MBUTTON, WLCGConstant.CUSTOM_KEY_UP,
                            (int) motionEvent.getX(), (int) motionEvent.getY());
                    break;
                case 30:
                    WLCGConfig.onKeyBoardEvent(52, WLCGConstant.CUSTOM_KEY_UP);
                    break;
                case 40:
                    WLCGConfig.onKeyBoardEvent(53, WLCGConstant.CUSTOM_KEY_UP);
                    break;
                case 50:
                    WLCGConfig.onKeyBoardEvent(34, WLCGConstant.CUSTOM_KEY_UP);
                    break;
                case 60:
                    WLCGConfig.onKeyBoardEvent(54, WLCGConstant.CUSTOM_KEY_UP);

                    break;
                case 70:
                    WLCGConfig.onKeyBoardEvent(46, WLCGConstant.CUSTOM_KEY_UP);
                    break;
                case 80:
                    WLCGConfig.onKeyBoardEvent(33, WLCGConstant.CUSTOM_KEY_UP);
                    break;
                case 6:
                    WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_RBUTTON, WLCGConstant.CUSTOM_KEY_UP,
                            (int) motionEvent.getX(), (int) motionEvent.getY());
                    break;
                case 7:
                    WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_LBUTTON, WLCGConstant.CUSTOM_KEY_UP,
                            (int) motionEvent.getX(), (int) motionEvent.getY());
                    break;
                // Code 8 comes from the downslide control and code 9 from the upslide control, via
                // onTouch.
                case 8:
                    WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_MWHEELDOWN, WLCGConstant.CUSTOM_KEY_UP,
                            (int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                    break;
                case 9:
                    WLCGConfig.onCustomMouseEvent(WLCGConstant.MOUSE_MWHEELUP, WLCGConstant.CUSTOM_KEY_UP,
                            (int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                    break;
                case 90:
                    WLCGConfig.onKeyBoardEvent(111, WLCGConstant.CUSTOM_KEY_UP);
                    break;
                case 100:
                    WLCGConfig.onKeyBoardEvent(62, WLCGConstant.CUSTOM_KEY_UP);
                    break;
                case 110:
                    WLCGConfig.onKeyBoardEvent(113, WLCGConstant.CUSTOM_KEY_UP);
                    break;
                case 120:
                    WLCGConfig.onKeyBoardEvent(66, WLCGConstant.CUSTOM_KEY_UP);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drags a control in edit mode. DOWN raises it, MOVE re-centres it on the finger inside the
     * container, and UP or CANCEL lowers it again.
     */
    private void moveView(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and later, elevation 10 draws the dragged control above its
                    // siblings while it moves.
                    view.setTranslationZ(10f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Converts the finger to container coordinates: the view's left edge plus the
                // touch x within the view.
                int x = (int) (view.getLeft() + event.getX());
                int y = (int) (view.getTop() + event.getY());

                int widthHalf = view.getWidth() / 2;
                int heightHalf = view.getHeight() / 2;
                // Clamps the centre so the control stays inside the container. For example, with a
                // width of 2000, a view 200 wide and the finger at 1950: 1950+100 >= 2000, so x
                // becomes 1900 and the view spans 1800 to 2000.
                if (x + widthHalf >= mViewWid) {
                    x = mViewWid - widthHalf;
                }
                if (x < widthHalf) {
                    x = widthHalf;
                }
                if (y + heightHalf >= mViewHei) {
                    y = mViewHei - heightHalf;
                }
                if (y < heightHalf) {
                    y = heightHalf;
                }
                // Passes the full frame, but only the left and top values are applied as margins.
                setRelativeViewLocation(view, x - widthHalf, y - heightHalf, x + widthHalf, y + heightHalf);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ViewCompat is used so that resetting Z also compiles for older API levels.
                ViewCompat.setTranslationZ(view, 0f);
                break;
        }
    }

    /**
     * 左、上、右、下
     */
    private void setRelativeViewLocation(View view, int left, int top, int right, int bottom) {
        // Only left and top become margins. The view keeps its own width and height, and its right
        // and bottom margins are set to 0.
        LayoutParams relativeParams = (LayoutParams) view.getLayoutParams();
        //这里带着写入的是基于父容器的 ALIGN_PARENT_LEFT ALIGN_PARENT_TOP 属性，所以是基于坐上角的，所在保存和读取配置时数值对应起来即可
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        relativeParams.setMargins(left, top, 0, 0);
        view.setLayoutParams(relativeParams);
    }

    /**
     * In edit mode every listened control is dragged and the event consumed. Otherwise the touched
     * view's id becomes a code for onkeyMethod, or the direction pad is handed to sendOnTouch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isMOVE) {
            moveView(v, event);
            // Consuming here also stops the right button's click toggle and the joystick's own
            // handling while editing.
            return true;
        }
        // A cancelled press is sent as a release, so its key is not left held.
        int type = event.getAction() == MotionEvent.ACTION_CANCEL ? MotionEvent.ACTION_UP : event.getAction();
        str = "";
        int id = v.getId();
        // The right and left mouse buttons get no code here. The right button relies on its click
        // listener instead.
        if (id != R.id.welink_game_button_mouse_right && id != R.id.welink_game_button_mouse_left) {
            if (id == R.id.welink_game_button_mouse_downslide) {
                str = "8";
            } else if (id == R.id.welink_game_btn_mouse_middle_upslide) {
                str = "9";
            } else if (id == R.id.welink_game_button_mouse_middle) {
                str = "20";
            } else if (id == R.id.welink_game_btn_mouse_X) {
                str = "30";
            } else if (id == R.id.welink_game_btn_mouse_Y) {
                str = "40";
            } else if (id == R.id.welink_game_btn_mouse_F) {
                str = "50";
            } else if (id == R.id.welink_game_btn_mouse_T) {
                str = "60";
            } else if (id == R.id.welink_game_btn_mouse_R) {
                str = "70";
            } else if (id == R.id.welink_game_btn_mouse_E) {
                str = "80";
            } else if (id == R.id.welink_game_btn_mouse_Esc) {
                str = "90";
            } else if (id == R.id.welink_game_btn_mouse_Space) {
                str = "100";
            } else if (id == R.id.welink_game_btn_mouse_Ctrl) {
                str = "110";
            } else if (id == R.id.welink_game_btn_mouse_Enter) {
                str = "120";
            } else if (id == R.id.fangxiang_view) {
                sendOnTouch(v, event);
                // The direction pad's events never reach onkeyMethod.
                return true;
            }
        }

        if (!TextUtils.isEmpty(str)) {
            // str only ever holds one of the numeric literals above, so parseInt cannot fail here.
            onkeyMethod(type, Integer.parseInt(str), event);
        }
        // Returns false after sending a key, so the view's own touch handling, such as a click,
        // still runs.
        return false;
    }

    /**
     * Holds keyboard keys for the joystick direction. Each direction from 1 to 8 holds a fixed
     * set: 1 holds 32; 2 holds 32 and 51; 3 holds 51; 4 holds 29 and 51; 5 holds 29; 6 holds 29
     * and 47; 7 holds 47; 8 holds 47 and 32. On a change, only the difference from keynum's set is
     * sent. Repeating the current direction, or any value outside 0 to 8, sends nothing.
     */
    public void sendDirectionKeys(int num) {
        switch (num) {
            // Direction 0 releases every key held for keynum and clears the state. With keynum -1,
            // nothing is sent.
            case 0:
                switch (keynum) {
                    case 1:
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 2:
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 3:
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 4:
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 5:
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 6:
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 7:
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 8:
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                }
                // Resetting to -1 makes the next direction press all of its keys from scratch.
                keynum = -1;

                break;
            // Target set for direction 1 is key 32. For example, from 2 (32 and 51), only 51 is
            // released, because 32 is already held.
            case 1:
                switch (keynum) {
                    case -1:
                        keynum = 1;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 2:
                        keynum = 1;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 3:
                        keynum = 1;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 4:
                        keynum = 1;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 5:
                        keynum = 1;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 6:
                        keynum = 1;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 7:
                        keynum = 1;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 8:
                        keynum = 1;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                }
                break;
            // Target set for direction 2 is keys 32 and 51. For example, from 4 (29 and 51), 29 is
            // released and 32 pressed, while 51 stays down.
            case 2:
                switch (keynum) {
                    case -1:
                        keynum = 2;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 1:
                        keynum = 2;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 3:
                        keynum = 2;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 4:
                        keynum = 2;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 5:
                        keynum = 2;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 6:
                        keynum = 2;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 7:
                        keynum = 2;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 8:
                        keynum = 2;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                }
                break;
            // Target set for direction 3 is key 51. For example, from 8 (47 and 32), both are
            // released before 51 is pressed.
            case 3:
                switch (keynum) {
                    case -1:
                        keynum = 3;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 1:
                        keynum = 3;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 2:
                        keynum = 3;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 4:
                        keynum = 3;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 5:
                        keynum = 3;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 6:
                        keynum = 3;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 7:
                        keynum = 3;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 8:
                        keynum = 3;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                }
                break;
            // Target set for direction 4 is keys 29 and 51. For example, from 5 (29), only 51 is
            // pressed.
            case 4:
                switch (keynum) {
                    case -1:
                        keynum = 4;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 1:
                        keynum = 4;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 2:
                        keynum = 4;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 3:
                        keynum = 4;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 5:
                        keynum = 4;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 6:
                        keynum = 4;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 7:
                        keynum = 4;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 8:
                        keynum = 4;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                }
                break;
            // Target set for direction 5 is key 29. For example, from 6 (29 and 47), only 47 is
            // released.
            case 5:
                switch (keynum) {
                    case -1:
                        keynum = 5;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 1:
                        keynum = 5;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 2:
                        keynum = 5;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 3:
                        keynum = 5;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 4:
                        keynum = 5;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 6:
                        keynum = 5;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 7:
                        keynum = 5;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 8:
                        keynum = 5;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                }
                break;
            // Target set for direction 6 is keys 29 and 47. For example, from 8 (47 and 32), 32 is
            // released and 29 pressed.
            case 6:
                switch (keynum) {
                    case -1:
                        keynum = 6;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 1:
                        keynum = 6;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 2:
                        keynum = 6;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 3:
                        keynum = 6;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 4:
                        keynum = 6;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 5:
                        keynum = 6;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 7:
                        keynum = 6;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 8:
                        keynum = 6;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                }
                break;
            // Target set for direction 7 is key 47. For example, from 4 (29 and 51), both are
            // released before 47 is pressed.
            case 7:
                switch (keynum) {
                    case -1:
                        keynum = 7;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 1:
                        keynum = 7;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 2:
                        keynum = 7;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 3:
                        keynum = 7;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 4:
                        keynum = 7;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 5:
                        keynum = 7;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 6:
                        keynum = 7;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                    case 8:
                        keynum = 7;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_UP);
                        break;
                }
                break;
            // Target set for direction 8 is keys 47 and 32. For example, from 1 (32), only 47 is
            // pressed.
            case 8:
                switch (keynum) {
                    case -1:
                        keynum = 8;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 1:
                        keynum = 8;
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 2:
                        keynum = 8;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 3:
                        keynum = 8;
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 4:
                        keynum = 8;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(51, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 5:
                        keynum = 8;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        WLCGConfig.onKeyBoardEvent(47, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 6:
                        keynum = 8;
                        WLCGConfig.onKeyBoardEvent(29, WLCGConstant.CUSTOM_KEY_UP);
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                    case 7:
                        keynum = 8;
                        WLCGConfig.onKeyBoardEvent(32, WLCGConstant.CUSTOM_KEY_DOWN);
                        break;
                }
                break;
        }
    }

    public ImageView getPointPos() {
        // Returns the marker that sendOnTouch moves.
        return pointPos;
    }

    public void setPointPos(ImageView pointPos) {
        // Replacing the marker changes which view sendOnTouch repositions. The new view's params
        // must be RelativeLayout params for the cast there.
        this.pointPos = pointPos;
    }

    /**
     * Writes each tagged view's current frame using the same six-field order that
     * initCacheViewState reads; a view that is not VISIBLE is stored as "gone" so restore hides it. commit writes
     * synchronously, one edit per view.
     */
    private void saveViewConfigState() {
        // Walks every tag, so the save covers all controls, including hidden ones, which
        // initCacheViewState relies on when it checks only X's entry.
        for (String viewId : mViewTagList) {
            View targetView = findViewWithTag(viewId);
            if (targetView.getVisibility() != VISIBLE) {
                preferences.edit().putString("change" + viewId, "gone").commit();
                continue;
            }
            // getLeft and getTop come from the last layout pass, which for a dragged control
            // reflects the margins set in setRelativeViewLocation.
            int leftShow = targetView.getLeft();
            int topShow = targetView.getTop();
            // The right gap is measured against the captured width. For example, with a width of
            // 2000 and a view right edge of 1900, the gap is 100.
            int rightGone = mViewWid - targetView.getRight();
            int bottomGone = mViewHei - targetView.getBottom();
            int viewWid = targetView.getWidth();
            int viewHei = targetView.getHeight();

            //状态的顺序左、上、右、下、宽、高
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(leftShow).append(":")
                    .append(topShow).append(":")
                    .append(rightGone).append(":")
                    .append(bottomGone).append(":")
                    .append(viewWid).append(":")
                    .append(viewHei);
            preferences.edit().putString(StringUtils.combine("change", viewId), stringBuilder.toString()).commit();
        }
    }

    /**
     * Removes every control's entry one commit at a time. With the X entry gone, the next
     * initChildState chooses the default layout.
     */
    public void deleteChangeViewInfo() {
        for (String viewId : mViewTagList) {
            preferences.edit().remove("change" + viewId).commit();
        }
    }

    /**
     * Takes the full preference key, not a bare tag, and returns "" when the key is absent.
     * Callers test that with TextUtils.isEmpty.
     */
    public String getViewConfigState(String viewId) {
        return preferences.getString(viewId, "");
    }

    public boolean isMOVE() {
        // Lets callers check whether touches currently drag controls instead of sending input.
        return isMOVE;
    }

    public void setMOVE(boolean MOVE) {
        // Sets the flag and shows both buttons whatever value is passed. Tapping either button
        // while the flag is true hides both and clears the flag.
        isMOVE = MOVE;
        save_btn.setVisibility(VISIBLE);
        default_btn.setVisibility(VISIBLE);
    }
}
