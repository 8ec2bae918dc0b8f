/*
 * Sorting the proxy activity list with it puts equal process and launch mode side by side, which
 * MappingTable's slots, each a start and end index, rely on.
 */
package plugin.dynamicproxy;

import android.content.pm.ActivityInfo;

import java.util.Comparator;

/** Orders proxy activities by process, then launch mode, so each slot is one run of the list. */
public class ActivityOrderComparator implements Comparator<ActivityInfo> {
    public ActivityOrderComparator(MappingTable table) {
    }

    @Override
    public int compare(ActivityInfo a, ActivityInfo b) {
        // Both processName values must be non-null, since String.compareTo throws on null.
        int byProcess = a.processName.compareTo(b.processName);
        return byProcess != 0 ? byProcess : Integer.compare(a.launchMode, b.launchMode);
    }
}
