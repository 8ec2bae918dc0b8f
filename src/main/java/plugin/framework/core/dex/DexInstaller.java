/*
 * installDex makes sure the optimized-dex directory exists, gets the extracted secondary dex files
 * from DynamicProxyUtil.loadSecondaryDex and, if there are any, adds them after the loader's
 * existing dex elements, so on a duplicate name the class already on the path is found first. The
 * merge works by reflection on the loader's pathList: it finds the platform's element factory
 * method, builds elements from the files and sets a grown copy of dexElements back in place.
 */
package plugin.framework.core.dex;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import plugin.dynamicproxy.DynamicProxyUtil;

/**
 * Multidex for plugins: extracts the APK's secondary dex files (classes2.dex ...) into the plugin's
 * oat directory and appends them to the plugin class loader's dex path.
 */
public class DexInstaller {
    public static void installDex(Context context, String apkPath, String optDir, ClassLoader loader,
                                  String pluginName) throws Exception {
        File dexDir = new File(optDir);
        // Throws only when the path is not a directory and cannot be created; an existing
        // directory is reused.
        if (!dexDir.isDirectory() && !dexDir.mkdirs()) {
            throw new java.io.IOException("cannot create dex dir: " + dexDir);
        }
        List<? extends File> dexFiles = DynamicProxyUtil.loadSecondaryDex(context, new File(apkPath), dexDir,
                "", false, pluginName);
        // With no secondary dex, as in a single-dex APK, the loader is left untouched.
        if (!dexFiles.isEmpty()) {
            appendDexElements(loader, new ArrayList<File>(dexFiles), dexDir);
        }
    }

    // BaseDexClassLoader.pathList.dexElements += makeDexElements(files)
    private static void appendDexElements(ClassLoader loader, ArrayList<File> files, File optDir) throws Exception {
        // pathList is looked up on the loader's class and its superclasses, so subclasses of the
        // platform dex loader work too.
        Object pathList = field(loader.getClass(), "pathList").get(loader);
        Method make = null;
        // Searches from pathList's class upward and stops at the first class that declares a
        // match; within that class the last match in getDeclaredMethods order is kept. Either name
        // is accepted if it takes three parameters and the first can hold an ArrayList.
        for (Class<?> c = pathList.getClass(); c != null && make == null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if ((m.getName().equals("makeDexElements") || m.getName().equals("makePathElements"))
                        && m.getParameterTypes().length == 3
                        && m.getParameterTypes()[0].isAssignableFrom(ArrayList.class)) {
                    make = m;
                }
            }
        }
        make.setAccessible(true);
        // Invoked statically with the files, the optimized directory and a fresh list to collect
        // IOExceptions.
        Object[] extra = (Object[]) make.invoke(null, files, optDir, new ArrayList<java.io.IOException>());
        Field elementsField = field(pathList.getClass(), "dexElements");
        Object[] current = (Object[]) elementsField.get(pathList);
        // The new array keeps the component type of the current one so the field accepts it;
        // example: 1 existing element plus 2 new gives 3, old elements first.
        Object[] combined = (Object[]) Array.newInstance(current.getClass().getComponentType(), current.length + extra.length);
        System.arraycopy(current, 0, combined, 0, current.length);
        System.arraycopy(extra, 0, combined, current.length, extra.length);
        elementsField.set(pathList, combined);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // Walks up the hierarchy because getDeclaredField sees only one class; if no class
        // declares the field, NoSuchFieldException is thrown.
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
