/*
 * Assigns proxies by open addressing over a hash of plugin name, component name and process: find
 * probes forward from the hashed proxy inside the slot, wrapping at its end, and claims the first
 * entry of holders that is free or already held by the same hash. onComponentDestroy frees one
 * assignment and release frees all of them; init must run after both proxy lists are filled,
 * because it sizes holders from them.
 */
package plugin.dynamicproxy;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.framework.core.support.ByteDigest;

/**
 * Which plugin component runs in which proxy component. The proxies are grouped into slots
 * (activities by "process_launchMode", services by process); a component is given the proxy its
 * hash points to within its slot, or the next one not held by another component.
 */
public class MappingTable {
    public final List<ActivityInfo> activities = new ArrayList<>();
    public final List<ServiceInfo> services = new ArrayList<>();
    public final Map<String, Slot> activitySlots = new HashMap<>();
    public final Map<String, Slot> serviceSlots = new HashMap<>();
    // proxy processes + 5, set by DynamicProxy.initPackage
    public int size;
    // how many proxies find probes before it shares the hashed one
    public int capacity;
    // per proxy (activities, then services): hash of the component that holds it, 0 when free
    public int[] holders = new int[0];

    public static class Slot {
        public int start;
        public int end;
    }

    /**
     * Replaces holders with an all-free array, so any current assignments are dropped too.
     */
    public void init(Context context) {
        holders = new int[activities.size() + services.size()];
    }

    public ActivityInfo findActivity(DynamicComponentInfo info, String processName, int launchMode) {
        int hash = ByteDigest.digest((info.plugin.pluginName + "_" + info.componentInfo.name + "_" + processName).getBytes());
        // Activities take offset 0 because they fill the front of holders; the returned index is a
        // position in activities itself, not one relative to slot.start.
        int index = find(0, activitySlots.get(processName + "_" + launchMode), hash);
        return index > -1 ? activities.get(index) : null;
    }

    /** The index, within the slot's list, of the proxy for hash; -1 when there is no slot. */
    public synchronized int find(int offset, Slot slot, int hash) {
        if (slot == null) {
            return -1;
        }
        // 0 marks a free proxy, so a zero hash is stored as 1; onComponentDestroy maps it the same
        // way.
        hash = hash == 0 ? 1 : hash;
        // An end below start still gives a slot of one proxy.
        int count = Math.max(slot.end, slot.start) - slot.start + 1;
        int first = slot.start + hash % count;
        // Example: slot 4..7 gives count 4, and hash 10 starts at 4 + 10 % 4 = 6; with capacity 3
        // it probes 6, 7, 4 and returns the first that is free or already holds 10.
        for (int i = 0; i < Math.min(count, capacity); i++) {
            int index = slot.start + (first - slot.start + i) % count;
            if (holders[offset + index] == 0 || holders[offset + index] == hash) {
                holders[offset + index] = hash;
                return index;
            }
        }
        // Every probed proxy belongs to another component, or capacity is 0: the hashed proxy is
        // shared and its holder overwritten.
        holders[offset + first] = hash;
        return first;
    }

    /** Frees the proxy activity a destroyed plugin activity held. */
    public synchronized void onComponentDestroy(String pluginName, String componentName, String processName, int launchMode) {
        int hash = ByteDigest.digest((pluginName + "_" + componentName + "_" + processName).getBytes());
        Slot slot = activitySlots.get(processName + "_" + launchMode);
        if (slot == null) {
            return;
        }
        for (int i = slot.start; i <= Math.max(slot.end, slot.start); i++) {
            if (holders[i] == (hash == 0 ? 1 : hash)) {
                holders[i] = 0;
            }
        }
    }

    public synchronized void release() {
        holders = new int[holders.length];
    }
}
