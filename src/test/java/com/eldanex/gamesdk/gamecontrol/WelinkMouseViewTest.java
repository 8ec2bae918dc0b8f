/*
 * Shows a WelinkMouseView in a fresh 640×360 dp activity per test and checks what reaches the
 * game. The tests cover pointer presses on fangxiang_view, the mouse-up button, Esc and the stick,
 * then stick turns and cancelled presses. The last test checks that a key moved in edit mode keeps
 * its place in a new view after saving.
 */
package com.eldanex.gamesdk.gamecontrol;

import android.app.Application;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.eldanex.gamesdk.GameInput;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.gamecontrol.view.WelinkMouseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-mdpi")
public class WelinkMouseViewTest {

    private static WelinkMouseView show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelinkMouseView mouse = new WelinkMouseView(activity);
        activity.setContentView(mouse);
        GameInput.idle();
        return mouse;
    }

    @Test
    public void mouseKeysAndStickReachWlcgConfig() {
        GameInput input = new GameInput();
        WelinkMouseView mouse = show();
        int[] at = new int[2];
        // The reported position is in window coordinates, so the expectation adds fangxiang_view's
        // window origin to the touch offset.
        mouse.fangxiang_view.getLocationInWindow(at);
        GameInput.touch(mouse.fangxiang_view, MotionEvent.ACTION_DOWN, 300, 200);
        GameInput.touch(mouse.fangxiang_view, MotionEvent.ACTION_UP, 300, 200);
        GameInput.tap(mouse.btn_mouse_up);
        GameInput.tap(mouse.btn_esc);
        View stick = mouse.button_yaogan;
        GameInput.touch(stick, MotionEvent.ACTION_DOWN, stick.getWidth() / 2f, 0);
        GameInput.touch(stick, MotionEvent.ACTION_UP, stick.getWidth() / 2f, 0);
        // The mouse-up button yields one call, on release, placed at fangxiang_view's origin plus
        // the button's left and top and the tap's 1 px. The stick, touched at its top middle,
        // presses and releases 51.
        assertEquals(Arrays.asList("onCustomMouseEvent[8194, 0, " + (at[0] + 300) + ", " + (at[1] + 200) + "]",
                "onCustomMouseEvent[8194, 1, " + (at[0] + 300) + ", " + (at[1] + 200) + "]",
                "onCustomMouseEvent[8197, 8211, " + (at[0] + mouse.btn_mouse_up.getLeft() + 1) + ", " + (at[1] + mouse.btn_mouse_up.getTop() + 1) + "]",
                "onKeyBoardEvent[111, 8210]", "onKeyBoardEvent[111, 8211]",
                "onKeyBoardEvent[51, 8210]", "onKeyBoardEvent[51, 8211]"), input.take());
    }

    @Test
    public void stickTurnsAndCancelledPressesReleaseTheirKeys() {
        GameInput input = new GameInput();
        WelinkMouseView mouse = show();
        View stick = mouse.button_yaogan;
        int w = stick.getWidth(), h = stick.getHeight();
        GameInput.touch(stick, MotionEvent.ACTION_DOWN, 0, 0);
        // Moving from up-left to straight down releases both held keys before pressing 47; moving
        // on to down-right keeps 47 held and only adds 32.
        GameInput.touch(stick, MotionEvent.ACTION_MOVE, w / 2f, h - 1);
        GameInput.touch(stick, MotionEvent.ACTION_MOVE, w - 1, h - 1);
        GameInput.touch(stick, MotionEvent.ACTION_UP, w - 1, h - 1);
        GameInput.touch(mouse.btn_esc, MotionEvent.ACTION_DOWN, 1, 1);
        GameInput.touch(mouse.btn_esc, MotionEvent.ACTION_CANCEL, 1, 1);
        // up-left (A, W), down (S), down-right (D, S), let go; Esc pressed, then its gesture cancelled
        assertEquals(Arrays.asList("onKeyBoardEvent[29, 8210]", "onKeyBoardEvent[51, 8210]",
                "onKeyBoardEvent[29, 8211]", "onKeyBoardEvent[51, 8211]", "onKeyBoardEvent[47, 8210]",
                "onKeyBoardEvent[32, 8210]",
                "onKeyBoardEvent[47, 8211]", "onKeyBoardEvent[32, 8211]",
                "onKeyBoardEvent[111, 8210]", "onKeyBoardEvent[111, 8211]"), input.take());
    }

    @Test
    public void movedKeyIsSavedAndRestored() {
        WelinkMouseView mouse = show();
        // setMOVE(true) lets the drag below reposition btn_x.
        mouse.setMOVE(true);
        GameInput.touch(mouse.btn_x, MotionEvent.ACTION_DOWN, 0, 0);
        GameInput.touch(mouse.btn_x, MotionEvent.ACTION_MOVE, -100, 50);
        // The position is read only after idle, once the moved key has been laid out.
        GameInput.idle();
        int left = mouse.btn_x.getLeft(), top = mouse.btn_x.getTop();
        mouse.save_btn.performClick();

        // A new activity and view read the saved state back; the fresh view also has btn_f hidden.
        WelinkMouseView again = show();
        assertEquals(Arrays.asList(left, top), Arrays.asList(again.btn_x.getLeft(), again.btn_x.getTop()));
        assertEquals(View.GONE, again.btn_f.getVisibility());
    }
}
