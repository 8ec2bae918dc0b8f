/*
 * Builds an on-screen KeyboardView for the given activity from a keyboard XML layout resource and
 * attaches a listener. Every callback of that listener only writes a log line through LogUtils,
 * with the primary code, the text or the swipe direction, and none of the callbacks passes the
 * event on anywhere else.
 */
package com.melnorel.khcloudcomputer.cloudgaming.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

import com.melnorel.khcloudcomputer.R;
import com.norveto.basic.util.LogUtils;

//键盘
public class KeyBoardUtil {

    private Activity mActivity;
    private KeyboardView mKeyboardView;
    private Keyboard mKeyboard;

    public KeyBoardUtil(Activity activity) {
        mActivity = activity;
        // Keyboard parses the XML layout resource whose id is passed here, so the set of keys
        // comes from that file.
        mKeyboard = new Keyboard(mActivity, R.xml.keyboard_word);
        mKeyboardView = new KeyboardView(mActivity, null);
        mKeyboardView.setKeyboard(mKeyboard);
        // Turns off the popup that would otherwise show the pressed key above the keyboard.
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor registers it.
     */
    private KeyboardView.OnKeyboardActionListener mListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onPress(int primaryCode) {
            LogUtils.e("KeyboardView", "onPress---------------------"+primaryCode);
        }

        @Override
        public void onRelease(int primaryCode) {
            LogUtils.e("KeyboardView", "onRelease---------------------"+primaryCode);
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            LogUtils.e("KeyboardView", "onKey---------------------"+primaryCode);
        }

        @Override
        public void onText(CharSequence text) {
            LogUtils.e("KeyboardView", "onText---------------------"+text);
        }

        @Override
        public void swipeLeft() {
            LogUtils.e("KeyboardView", "swipeLeft---------------------");
        }

        @Override
        public void swipeRight() {
            LogUtils.e("KeyboardView", "swipeRight---------------------");
        }

        @Override
        public void swipeDown() {
            LogUtils.e("KeyboardView", "swipeDown---------------------");
        }

        @Override
        public void swipeUp() {
            LogUtils.e("KeyboardView", "swipeUp---------------------");
        }
    };



}
