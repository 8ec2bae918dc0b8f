/*
 * Receives touch down, up and move events from a CustomView; a move passes the deltas and the
 * current coordinates.
 */
package com.eldanex.gamesdk.gamecontrol.callback;

import com.eldanex.gamesdk.gamecontrol.view.CustomView;

public interface OnCustomViewTouchCallBack {

    void onTouchDown();

    void onTouchUp();

    void onTouchMove(CustomView customView, int dx, int dy, int currentX, int currentY);
}
