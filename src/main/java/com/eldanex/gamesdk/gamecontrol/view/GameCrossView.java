/*
 * Builds an on-screen cross pad from an inflated layout of four direction arms and four diagonal
 * corners, all sharing one touch listener. A press sends that button's DPAD key code with the
 * press action to OnShiZiViewOnClickListener, and a release sends the same code with the release
 * action; corners also light the two arms they join. A press on a fully transparent pixel of an
 * arm's image is consumed without a key, except on the right arm, where it is re-routed to up or
 * down by the touch's height. isUp and isDown carry that choice to the matching release. The
 * listener must be set before any touch, since it is called without a null check.
 */
package com.eldanex.gamesdk.gamecontrol.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.gamesdk.R;

/**
 * 游戏十字键view
 */
public class GameCrossView extends RelativeLayout implements View.OnTouchListener {

    public View rootView;
    //上下左右键
    public ImageView shizi_up ;
    public ImageView shizi_down;
    public ImageView shizi_left;
    public ImageView shizi_right;
    //多键
    public ImageView upleft;
    public ImageView upright;
    public ImageView downleft ;
    public ImageView downright;

    public Context context;

    /**
     * Last image sampled by isTrans and its resized copy; each call replaces them.
     */
    public Bitmap bitmap;
    public Bitmap scaledBitmap;

    //十字键是否重叠部分触发
    public boolean isUp = false;
    public boolean isDown = false;


    public GameCrossView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public GameCrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }
    public GameCrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView() {
        // Attaching the inflated layout to this view means the button lookups below search this
        // view's own children.
        rootView= LayoutInflater.from(context).inflate(R.layout.gamecontrol_gamecross_layout,this,true);
        //上下左右键
         shizi_down = rootView.findViewById(R.id.welink_button_shizi_down);
         shizi_up = rootView.findViewById(R.id.welink_button_shizi_up);
         shizi_left = rootView.findViewById(R.id.welink_button_shizi_left);
         shizi_right = rootView.findViewById(R.id.welink_button_shizi_right);
        //多键
         upleft = rootView.findViewById(R.id.welink_button_shizi_upleft);
         upright = rootView.findViewById(R.id.welink_button_shizi_upright);
         downleft = rootView.findViewById(R.id.welink_button_shizi_downleft);
         downright = rootView.findViewById(R.id.welink_button_shizi_downright);

        shizi_down.setOnTouchListener(this);
        shizi_up.setOnTouchListener(this);
        shizi_left.setOnTouchListener(this);
        shizi_right.setOnTouchListener(this);

        upleft.setOnTouchListener(this);
        upright.setOnTouchListener(this);
        downleft.setOnTouchListener(this);
        downright.setOnTouchListener(this);
    }

    /**
     * 判断是否是透明色
     *
     * @param button
     * @param event
     * @return
     */
    private boolean isTrans(ImageView button, MotionEvent event) {
        try {
            // The bitmap is taken from the background's current state image; if the background is
            // not a state list of bitmaps the cast fails and the image source is tried next.
            StateListDrawable drawable = (StateListDrawable) button.getBackground();
            bitmap = ((BitmapDrawable) drawable.getCurrent()).getBitmap();

        } catch (Exception e) {
            e.printStackTrace();

            try {
                bitmap = ((BitmapDrawable) button.getDrawable()).getBitmap();
            } catch (Exception e1) {
                e1.printStackTrace();
                // With no readable bitmap the touch is treated as opaque, so the key still fires.
                return false;
            }

        }

        if (bitmap == null) return false;
        // Resizing to the layout width and height lets the event's view-local coordinates index
        // the matching bitmap pixel: a 50x50 image shown at 100x100 is scaled by 2 before
        // sampling.
        scaledBitmap = zoomImg(bitmap, button.getLayoutParams().width, button.getLayoutParams().height);

        try {
            // A touch outside the bitmap makes getPixel throw; the catch treats it as opaque.
            int pixel = scaledBitmap.getPixel((int) event.getX(), (int) event.getY());

            // Only a fully zero ARGB value counts; a pixel with zero alpha but nonzero color does
            // not match.
            if (pixel == Color.TRANSPARENT) {
                Log.i("wButtons====>", "透明区域" + (int) event.getX() + "---" + (int) event.getY());
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;

    }


    /**
     * 判断子之按键上下点击区域
     *
     * @param v
     * @param event
     */
    private void showUpOrDownView(View v, MotionEvent event) {
        // Splits at half the layout height using integer division: with height 81 the split is 40,
        // so y below 40 means up, above 40 means down, and exactly 40 sends nothing.
        int height = v.getLayoutParams().height;
        if (event.getY() < height / 2) {
            shizi_up.setBackgroundResource(R.drawable.welink_game_pad_button_shizi_up_on);
            onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_UP, event.getAction());
            isUp=true;
        } else if (event.getY() > height / 2) {
            shizi_down.setBackgroundResource(R.drawable.welink_game_pad_button_shizi_down_on);
            onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_DOWN, event.getAction());
            isDown=true;
        }
    }


    /**
     * Scales by the ratio of requested to current size on each axis, for example 100x50 to 200x100
     * gives 2 and 2, with filtering turned on.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // Only exact DOWN and UP actions are handled, and CANCEL is handled as UP; MOVE and
        // pointer actions send no key.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The copy changes only the action of a new event, leaving the framework's event
            // untouched, so a cancelled touch releases its key like a lift.
            event = MotionEvent.obtain(event);
            event.setAction(MotionEvent.ACTION_UP);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each corner shows the two arms it joins as pressed and sends a single diagonal key
            // code.
            if (id == R.id.welink_button_shizi_upleft) {
                shizi_left.setBackgroundResource(R.drawable.welink_game_pad_button_shizi_left_on);
                shizi_up.setBackgroundResource(R.drawable.welink_game_pad_button_shizi_up_on);
                //uleft
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_UP_LEFT,event.getAction());
            } else if (id == R.id.welink_button_shizi_upright) {
                shizi_right.setBackgroundResource(R.drawable.welink_game_pad_button_shizi_right_on);
                shizi_up.setBackgroundResource(R.drawable.welink_game_pad_button_shizi_up_on);
                //uright
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_UP_RIGHT, event.getAction());
            } else if (id == R.id.welink_button_shizi_downleft) {
                shizi_down.setBackgroundResource(R.drawable.welink_game_pad_button_shizi_down_on);
                shizi_left.setBackgroundResource(R.drawable.welink_game_pad_button_shizi_left_on);
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_DOWN_LEFT,event.getAction());
            } else if (id == R.id.welink_button_shizi_downright) {
                shizi_down.setBackgroundResource(R.drawable.welink_game_pad_button_shizi_down_on);
                shizi_right.setBackgroundResource(R.drawable.welink_game_pad_button_shizi_right_on);
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_DOWN_RIGHT, event.getAction());

            } else if (id == R.id.welink_button_shizi_down) {
                // Returning true consumes a press on a transparent pixel so no key is sent.
                if (isTrans((ImageView) v, event)) {
                    return true;
                }
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_DOWN, event.getAction());
            } else if (id == R.id.welink_button_shizi_up) {
                if (isTrans((ImageView) v, event)) {
                    return true;
                }
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_UP, event.getAction());
            } else if (id == R.id.welink_button_shizi_left) {
                if (isTrans((ImageView) v, event)) {
                    return true;
                }
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_LEFT, event.getAction());
            } else if (id == R.id.welink_button_shizi_right) {
                if (isTrans((ImageView) v, event)) {
                    // The right arm's transparent area is re-routed to up or down by the touch
                    // height, and the choice is stored in isUp or isDown.
                    showUpOrDownView(v, event);
                    return true;
                }
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_RIGHT, event.getAction());
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (id == R.id.welink_button_shizi_upleft) {
                // Releasing a corner restores the state-list backgrounds of both arms it lit.
                shizi_up.setBackgroundResource(R.drawable.welink_game_btn_shizi_up_selector);
                shizi_left.setBackgroundResource(R.drawable.welink_game_btn_shizi_left_selector);
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_UP_LEFT,event.getAction());
            } else if (id == R.id.welink_button_shizi_upright) {
                shizi_up.setBackgroundResource(R.drawable.welink_game_btn_shizi_up_selector);
                shizi_right.setBackgroundResource(R.drawable.welink_game_btn_shizi_right_selector);
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_UP_RIGHT,event.getAction());
            } else if (id == R.id.welink_button_shizi_downleft) {
                shizi_down.setBackgroundResource(R.drawable.welink_game_btn_shizi_down_selector);
                shizi_left.setBackgroundResource(R.drawable.welink_game_btn_shizi_left_selector);
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_DOWN_LEFT,event.getAction());
            } else if (id == R.id.welink_button_shizi_downright) {
                shizi_down.setBackgroundResource(R.drawable.welink_game_btn_shizi_down_selector);
                shizi_right.setBackgroundResource(R.drawable.welink_game_btn_shizi_right_selector);
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_DOWN_RIGHT,event.getAction());
            } else if (id == R.id.welink_button_shizi_down) {
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_DOWN,event.getAction());
            } else if (id == R.id.welink_button_shizi_up) {
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_UP,event.getAction());
            } else if (id == R.id.welink_button_shizi_left) {
                onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_LEFT,event.getAction());
            } else if (id == R.id.welink_button_shizi_right) {
                // A release on the right arm ends whichever up or down press it started, clears
                // that flag, and sends right only when neither was started.
                if (isUp || isDown){
                    if (isDown){
                        shizi_down.setBackgroundResource(R.drawable.welink_game_btn_shizi_down_selector);
                        onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_DOWN, event.getAction());
                        isDown=false;
                    }
                    if (isUp){
                        shizi_up.setBackgroundResource(R.drawable.welink_game_btn_shizi_up_selector);
                        onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_UP, event.getAction());
                        isUp=false;
                    }
                }else{
                    onShiZiViewOnClickListener.onViewClick(KeyEvent.KEYCODE_DPAD_RIGHT,event.getAction());
                }
            }
        }
        // Opaque presses and releases return false, so the event also reaches the button's own
        // onTouchEvent.
        return false;
    }



    public void setOnShiZiViewOnClickListener(OnShiZiViewOnClickListener onShiZiViewOnClickListener) {
        this.onShiZiViewOnClickListener = onShiZiViewOnClickListener;
    }

    /**
     * Receives every key code with its press or release action; it is not null-checked, so it must
     * be set before the pad is touched.
     */
    public OnShiZiViewOnClickListener onShiZiViewOnClickListener;

    public interface OnShiZiViewOnClickListener{
        void onViewClick(int keycode, int action);
    }


}
