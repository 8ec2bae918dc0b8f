/*
 * Groups a nested callback for showing the save-custom-config dialog.
 */
package com.eldanex.gamesdk.gamecontrol.callback;

public class OnCustomHandlerControl {

    public interface OnShowSaveDialogCallBack {

        void onShowSaveCustomConfigDialog();
    }
}
