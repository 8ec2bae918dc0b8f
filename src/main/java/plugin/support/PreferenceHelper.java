package plugin.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper{
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PreferenceHelper(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void commit(){
        editor.commit();
    }
}
