/*
 * Builds the fixed entry list for an in-game settings menu, pairing each mipmap icon with a
 * Chinese title. The single static method creates new beans and a new ArrayList on every call, so
 * a caller can change the returned list without affecting later calls.
 */
package com.melnorel.khcloudcomputer.utils;

import com.melnorel.khcloudcomputer.R;
import com.melnorel.khcloudcomputer.cloudgaming.bean.GameSettingBean;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {

    /**
     * Returns exactly seven entries, icon_setting1 through icon_setting7. The entries carry no id,
     * so list position is their only key; for example, index 5 is always the exit-game entry
     * ("退出游戏").
     */
    public static List<GameSettingBean> getGameSetting() {
        List<GameSettingBean> formBeans = new ArrayList<>();
        GameSettingBean gameSettingBean = new GameSettingBean();
        gameSettingBean.setImag(R.mipmap.icon_setting1);
        gameSettingBean.setTitle("画质调整");

        GameSettingBean gameSettingBean1 = new GameSettingBean();
        gameSettingBean1.setImag(R.mipmap.icon_setting2);
        gameSettingBean1.setTitle("帧数调整");

        GameSettingBean gameSettingBean2 = new GameSettingBean();
        gameSettingBean2.setImag(R.mipmap.icon_setting3);
        gameSettingBean2.setTitle("手柄切换");

        GameSettingBean gameSettingBean3 = new GameSettingBean();
        gameSettingBean3.setImag(R.mipmap.icon_setting4);
        gameSettingBean3.setTitle("全屏切换");

        GameSettingBean gameSettingBean4 = new GameSettingBean();
        gameSettingBean4.setImag(R.mipmap.icon_setting5);
        gameSettingBean4.setTitle("输入文字");

        GameSettingBean gameSettingBean5 = new GameSettingBean();
        gameSettingBean5.setImag(R.mipmap.icon_setting6);
        gameSettingBean5.setTitle("退出游戏");

        GameSettingBean gameSettingBean6 = new GameSettingBean();
        gameSettingBean6.setImag(R.mipmap.icon_setting7);
        gameSettingBean6.setTitle("充值");
        
        // These add calls, not the order the beans were built in, set the menu order.
        formBeans.add(gameSettingBean);
        formBeans.add(gameSettingBean1);
        formBeans.add(gameSettingBean2);
        formBeans.add(gameSettingBean3);
        formBeans.add(gameSettingBean4);
        formBeans.add(gameSettingBean5);
        formBeans.add(gameSettingBean6);

        return formBeans;
    }
}
