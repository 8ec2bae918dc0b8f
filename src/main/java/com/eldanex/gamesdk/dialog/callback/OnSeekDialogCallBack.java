package com.eldanex.gamesdk.dialog.callback;

/**
 * Callbacks for a SeekBar dialog, where each method receives the current progress value.
 */
public interface OnSeekDialogCallBack {
    /**
     * 触控SeekBar产生的变化
     *
     * @param value
     */
    void onSeekChange(int value);

    /**
     * 确认点击回调
     *
     * @param value
     */
    void onSureClick(int value);

    /**
     * 当前SeekBar进度的值
     *
     * @param value
     */
    String currentMsg(int value);

    /**
     * 当前SeekBar进度的描述
     *
     * @param value
     */
    String contentMsg(int value);
}
