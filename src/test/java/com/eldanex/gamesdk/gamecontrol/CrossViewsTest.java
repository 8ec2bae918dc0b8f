/*
 * Lays out a 120 px GameCrossView and a 200 px CircleCrossView side by side and logs each listener
 * call as text. The first pass lifts fingers normally; the second ends each gesture with
 * ACTION_CANCEL. Both must end a press the same way, with action 1 on the cross and "0 0 0" on the
 * circle.
 */
package com.eldanex.gamesdk.gamecontrol;

import android.app.Application;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.eldanex.gamesdk.GameInput;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.gamecontrol.view.CircleCrossView;
import com.eldanex.gamesdk.gamecontrol.view.GameCrossView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "mdpi")
public class CrossViewsTest {

    @Test
    public void crossPadAndCircleCrossReportPresses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        GameCrossView cross = new GameCrossView(activity);
        CircleCrossView circle = new CircleCrossView(activity, null);
        root.addView(cross, new LinearLayout.LayoutParams(120, 120));
        root.addView(circle, new LinearLayout.LayoutParams(200, 200));
        activity.setContentView(root);
        List<String> got = new ArrayList<>();
        cross.setOnShiZiViewOnClickListener((keycode, action) -> got.add("cross " + keycode + " " + action));
        circle.setOnJoystickMoveListener((angle, power, direction) -> got.add("circle " + angle + " " + power + " " + direction), 100);
        GameInput.idle();
        // Draws the circle once, at its 200×200 layout size, into an off-screen bitmap before any
        // touch.
        circle.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        GameInput.tap(cross.findViewById(R.id.welink_button_shizi_left));
        // The diagonal cell reports its own keycode, not a left and down pair.
        GameInput.tap(cross.findViewById(R.id.welink_button_shizi_downright));
        // The center is (100, 100), and (199, 100) is 99 px to its right, logged as angle 90 and
        // power 99; the UP logs 0 0 0.
        GameInput.touch(circle, MotionEvent.ACTION_DOWN, 199, 100);
        GameInput.touch(circle, MotionEvent.ACTION_UP, 199, 100);
        assertEquals(Arrays.asList("cross " + KeyEvent.KEYCODE_DPAD_LEFT + " 0", "cross " + KeyEvent.KEYCODE_DPAD_LEFT + " 1",
                "cross " + KeyEvent.KEYCODE_DPAD_DOWN_RIGHT + " 0", "cross " + KeyEvent.KEYCODE_DPAD_DOWN_RIGHT + " 1",
                "circle 90 99 1", "circle 0 0 0"), got);

        // straight up, and gestures that a parent cancels instead of a finger lifting
        got.clear();
        GameInput.touch(cross.findViewById(R.id.welink_button_shizi_left), MotionEvent.ACTION_DOWN, 1, 1);
        GameInput.touch(cross.findViewById(R.id.welink_button_shizi_left), MotionEvent.ACTION_CANCEL, 1, 1);
        // (100, 1) is 99 px straight above the center: angle 0, the same power 99, and direction 3
        // instead of 1.
        GameInput.touch(circle, MotionEvent.ACTION_DOWN, 100, 1);
        GameInput.touch(circle, MotionEvent.ACTION_CANCEL, 100, 1);
        assertEquals(Arrays.asList("cross " + KeyEvent.KEYCODE_DPAD_LEFT + " 0", "cross " + KeyEvent.KEYCODE_DPAD_LEFT + " 1",
                "circle 0 99 3", "circle 0 0 0"), got);
    }
}
