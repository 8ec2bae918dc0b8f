/*
 * One no-argument method per choice; none of them receives the edited layout.
 */
package com.eldanex.gamesdk.dialog.callback;

/**
 * Choices offered when leaving the pad layout editor.
 */
public interface OnSaveCustomConfigCallBack {
    void onDefaultClick();

    void onSaveClick();

    void onCancelClick();
}
