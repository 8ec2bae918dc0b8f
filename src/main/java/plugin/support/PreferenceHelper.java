/*
 * Wraps a private SharedPreferences file with one Editor made in the constructor; callers stage
 * edits on it, then commit writes them synchronously.
 */
package plugin.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper{
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PreferenceHelper(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void commit(){
        editor.commit();
    }
}
