/*
 * Sets up a CloudGameJoystickView on a 640×360 dp mdpi screen with a recording GameInput, presses
 * a button, a trigger, the left stick and the cross, and checks the exact calls. It then writes a
 * saved layout into joystick_config and checks that the pad applies it once made visible again.
 */
package com.eldanex.gamesdk.gamecontrol;

import android.app.Application;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldanex.gamesdk.GameInput;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.gamecontrol.view.CloudGameJoystickView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-mdpi")
public class CloudGameJoystickViewTest {

    @Test
    public void padSendsButtonsTriggersSticksAndCrossThenReadsSavedLayout() {
        // Built before the pad, so the pad's calls reach the recording game.
        GameInput input = new GameInput();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudGameJoystickView pad = new CloudGameJoystickView(activity);
        activity.setContentView(pad);
        GameInput.idle();

        GameInput.tap(pad.btn_B);
        GameInput.tap(pad.btn_LT);
        View stick = pad.btn_left_yaogan;
        // At width − 1 and half the height the finger sits at the stick's right edge, level with
        // its center, which the expectation reads as 32767 and 0; the UP returns both to 0.
        GameInput.touch(stick, MotionEvent.ACTION_DOWN, stick.getWidth() - 1, stick.getHeight() / 2f);
        GameInput.touch(stick, MotionEvent.ACTION_UP, stick.getWidth() - 1, stick.getHeight() / 2f);
        GameInput.tap(pad.findViewById(R.id.welink_button_shizi_up));
        assertEquals(Arrays.asList("onGamePadButton[0, 97, 8210]", "onGamePadButton[0, 97, 8211]",
                "onGamePadAxis[0, 8201, 255, 0]", "onGamePadAxis[0, 8201, 0, 0]",
                "onGamePadAxis[0, 8199, 32767, 0]", "onGamePadAxis[0, 8199, 0, 0]",
                "onGamePadButton[0, 19, 8210]", "onGamePadButton[0, 19, 8211]"), input.take());

        // Keys are "change" plus the button's label; fields 1, 2, 5 and 6 of the value come back
        // below as left margin, top margin, width and height, and "gone" hides the button.
        activity.getSharedPreferences("joystick_config", 0).edit()
                .putString("change" + activity.getString(R.string.welink_cloudgame_button_START), "10:20:0:0:50:40")
                .putString("change" + activity.getString(R.string.welink_cloudgame_button_A), "gone").commit();
        pad.setVisibility(View.VISIBLE);
        GameInput.idle();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pad.btn_START.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 50, 40), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        assertEquals(View.GONE, pad.btn_A.getVisibility());
    }
}
