/*
 * Edits the custom pad inside CustomHandleControlDialog. It drags button A, drops button B on the
 * edit button to hide it, saves through SaveCustomConfigDialog and checks joystick_config, then
 * resets to defaults and closes the editor. The save dialog is reached by clicking mEditBtn and
 * looked up by its fragment tag "11".
 */
package com.eldanex.gamesdk.gamecontrol;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.eldanex.gamesdk.GameInput;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.dialog.example_dialog.CustomHandleControlDialog;
import com.eldanex.gamesdk.dialog.example_dialog.SaveCustomConfigDialog;
import com.eldanex.gamesdk.gamecontrol.view.CustomJoystickPadView;
import com.eldanex.gamesdk.gamecontrol.view.CustomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-mdpi")
public class PadEditorTest {

    /** Drags v by (dx, dy), as a finger would. */
    private static void drag(View v, int dx, int dy) {
        // touch reads v's window position on each call, so if the MOVE has already shifted v, the
        // UP at (5, 5) lands where the finger stopped rather than where it began.
        GameInput.touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        GameInput.touch(v, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy);
        GameInput.touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    private static SaveCustomConfigDialog openSaveDialog(FragmentActivity activity, CustomJoystickPadView pad) {
        pad.mEditBtn.performClick();
        // show only commits a transaction; the fragment can be found by tag once idle has run it.
        GameInput.idle();
        return (SaveCustomConfigDialog) activity.getSupportFragmentManager().findFragmentByTag("11");
    }

    @Test
    public void dragHideSaveAndReset() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomHandleControlDialog editor = CustomHandleControlDialog.newInstance();
        editor.show(activity.getSupportFragmentManager(), "edit");
        GameInput.idle();
        CustomJoystickPadView pad = editor.mCustomJoystickPadView;
        SharedPreferences prefs = activity.getSharedPreferences("joystick_config", 0);
        String a = activity.getString(R.string.welink_cloudgame_button_A), b = activity.getString(R.string.welink_cloudgame_button_B);

        CustomView btnA = pad.btn_A, btnB = pad.btn_B;
        int left = btnA.getLeft();
        drag(btnA, -30, 0);
        View edit = pad.mEditBtn;
        // Moves B's center onto the edit button's center: edit at 600–640 and B at 500–540 give
        // (600 + 640 − 500 − 540) / 2 = 100.
        drag(btnB, (edit.getLeft() + edit.getRight() - btnB.getLeft() - btnB.getRight()) / 2,
                (edit.getTop() + edit.getBottom() - btnB.getTop() - btnB.getBottom()) / 2);
        assertEquals(View.GONE, btnB.getVisibility());

        openSaveDialog(activity, pad).mBtnSave.performClick();
        // Read straight after the click, without idling; the saved value starts with A's left
        // after the drag, so a left of 200 gives "170:".
        assertTrue(prefs.getString("change" + a, "").startsWith((left - 30) + ":"));
        assertEquals("gone", prefs.getString("change" + b, ""));

        openSaveDialog(activity, pad).mBtnDefault.performClick();
        assertEquals(View.VISIBLE, btnB.getVisibility());
        assertFalse(prefs.contains("change" + a));

        editor.close_btn.performClick();
        GameInput.idle();
        assertFalse(editor.isAdded());
    }
}
