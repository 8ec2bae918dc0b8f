/*
 * Used in two steps: createUpdateTask gives the URL, the loader fetches its text, and
 * buildUpdateResult turns that text into a result.
 */
package app.host.core.update;

import android.content.Context;

import com.calbetra.agileplugin.AgilePlugin;

/**
 * Tells the framework's update run where to ask for a plugin's update and reads the answer.
 */
public interface UpdateInfoSource {

    UpdateTask createUpdateTask(Context context, AgilePlugin agilePlugin);

    /**
     * @param response the content loaded from the task's URL
     */
    UpdateResult buildUpdateResult(String response);
}
