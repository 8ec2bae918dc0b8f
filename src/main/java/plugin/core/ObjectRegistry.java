/*
 * Keeps one process-wide map from class names to objects, so a single object can be looked up by
 * the class it was registered under.
 */
package plugin.core;

import java.util.HashMap;

public class ObjectRegistry
{
    public static ObjectRegistry instance = new ObjectRegistry();
    public HashMap<String, Object> objects = new HashMap<>(15);

    public static <T> void unregister(Class<T> clazz)
    {
        String clazzName = clazz.getName();
        if ((instance.objects.size() > 0) && (instance.objects.containsKey(clazzName)))
        {
            instance.objects.remove(clazzName);
        }
    }

    public static <T> boolean register(Class<T> clazz, Object obj)
    {
        // A later register under the same class replaces the earlier object, and the result is
        // always true.
        instance.objects.put(clazz.getName(), obj);
        return true;
    }

    public static <T> T get(Class<T> clazz)
    {
        String clazzName = clazz.getName();
        if (instance.objects.containsKey(clazzName))
        {
            // Unchecked cast: the stored object is not checked against clazz.
            return (T) instance.objects.get(clazzName);
        }
        return null;
    }
}
