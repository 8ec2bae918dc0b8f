/*
 * Cancel carries no value, so a declined dialog hands nothing back.
 */
package com.eldanex.gamesdk.dialog.callback;

/**
 * Result of a dialog with a sure and a cancel action; T is what the sure action hands back.
 */
public interface OnDialogClick<T> {
    void onSureClick(T value);

    void onCancelClick();
}
