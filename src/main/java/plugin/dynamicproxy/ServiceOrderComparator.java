/*
 * Sorting the proxy service list with it puts each process's services in one contiguous index
 * range, as MappingTable's service slots need; launch mode plays no part.
 */
package plugin.dynamicproxy;

import android.content.pm.ServiceInfo;

import java.util.Comparator;

/** Orders proxy services by process, so each process's services are one run of the list. */
public class ServiceOrderComparator implements Comparator<ServiceInfo> {
    public ServiceOrderComparator(MappingTable table) {
    }

    @Override
    public int compare(ServiceInfo a, ServiceInfo b) {
        return a.processName.compareTo(b.processName);
    }
}
