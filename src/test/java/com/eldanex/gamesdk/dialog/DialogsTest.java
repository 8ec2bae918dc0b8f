/*
 * Opens each SDK dialog in turn on one FragmentActivity, clicks one control in it, and checks the
 * order and content of all callbacks in a single final assertion. Every callback appends to got;
 * record builds the OnDialogClick variant, logging "name sure value" or "name cancel". Each show
 * is followed by idle because DialogFragment.show only commits a transaction, and fields such as
 * mTvUserId exist only after it runs.
 */
package com.eldanex.gamesdk.dialog;

import android.app.Application;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.eldanex.gamesdk.GameInput;
import com.eldanex.gamesdk.dialog.callback.OnDialogClick;
import com.eldanex.gamesdk.dialog.callback.OnGameSettingCallBack;
import com.eldanex.gamesdk.dialog.callback.OnSeekDialogCallBack;
import com.eldanex.gamesdk.dialog.example_dialog.ChangeGameControlDialog;
import com.eldanex.gamesdk.dialog.example_dialog.GameSettingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    private final List<String> got = new ArrayList<>();

    /**
     * Generic so one helper serves dialogs with different sure values; the value is joined by
     * string concatenation, which is how the tips dialog's value appears as "dismiss" in the
     * expected list.
     */
    private <T> OnDialogClick<T> record(String name) {
        return new OnDialogClick<T>() {
            public void onSureClick(T value) { got.add(name + " sure " + value); }
            public void onCancelClick() { got.add(name + " cancel"); }
        };
    }

    @Test
    public void eachDialogShowsAndReportsItsChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();

        GameSettingDialog menu = GameSettingDialog.newInstance();
        // Set before show, while the menu has no views yet; the assertion after idle checks the
        // text still reaches mTvUserId.
        menu.setItemText(GameSettingDialog.LFAG_USERID, "user 7");
        menu.setOnGameSettingCallBack(new OnGameSettingCallBack() {
            public void onDefinitionBitrateClick() { got.add("bitrate"); }
            public void onCustomGameControlClick() { got.add("custom pad"); }
            public void onShowGameControlClick() { got.add("show pad"); }
            public void onGameInputTextClick() { got.add("input"); }
            public void onGameExitClick() { got.add("exit"); }
        });
        menu.show(fm, "menu");
        GameInput.idle();
        assertEquals("user 7", menu.mTvUserId.getText().toString());
        menu.mIvExit.performClick();
        GameInput.idle();
        // Exit both reports "exit" and dismisses the menu, which the idle lets complete.
        assertFalse(menu.isAdded());

        // Opened with 0, yet the gamepad-touch click reports 2, as the expected "control sure 2"
        // shows.
        ChangeGameControlDialog control = ChangeGameControlDialog.newInstance(0, record("control"));
        control.show(fm, "control");
        GameInput.idle();
        control.mGamepadTouch.performClick();

        SeekDialog seek = SeekDialog.newInstantce("Bitrate", "", 3, 10);
        seek.setOnSeekDialogCallBack(new OnSeekDialogCallBack() {
            public void onSeekChange(int value) { }
            public void onSureClick(int value) { got.add("seek " + value); }
            public String currentMsg(int value) { return value + " Mbps"; }
            public String contentMsg(int value) { return ""; }
        });
        seek.show(fm, "seek");
        GameInput.idle();
        // setProgress updates mTvCurrent through currentMsg with no idle needed: 7 becomes "7
        // Mbps", and sure then reports 7.
        seek.mSeekBar.setProgress(7);
        assertEquals("7 Mbps", seek.mTvCurrent.getText().toString());
        seek.mTvSure.performClick();

        ConfirmDialog confirm = ConfirmDialog.newInstance("Quit?", record("confirm"));
        confirm.show(fm, "confirm");
        GameInput.idle();
        confirm.mTvCancel.performClick();

        TipsDialog tips = TipsDialog.newInstance("Done", record("tips"));
        tips.show(fm, "tips");
        GameInput.idle();
        tips.mTvSure.performClick();

        assertEquals(Arrays.asList("exit", "control sure 2", "seek 7", "confirm cancel", "tips sure dismiss"), got);
    }
}
