/*
 * Stand-in for an activity of the game plugin welink_game (see HotFixApp): the host starts it
 * through its proxy activities (AgilePluginManager.startActivity), and it shows the plugin's
 * placeholder text from the plugin's own resources.
 */
package com.eldanex.hotfix_sdk;

import android.os.Bundle;
import android.widget.TextView;

import com.calbetra.agileplugin.component.CompatPluginActivity;

public class HotFixActivity extends CompatPluginActivity {
    public static final String ACTION = "com.eldanex.hotfix_sdk.GAME";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int id = getResources().getIdentifier("welink_game_placeholder", "string", "com.eldanex.hotfix_sdk");
        text.setText(id != 0 ? getString(id) : getClass().getName());
        setContentView(text);
    }
}
