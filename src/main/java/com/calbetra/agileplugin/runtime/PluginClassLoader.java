/*
 * Thin DexClassLoader subclass: the constructor hands dex path, optimized directory, native
 * library path and parent straight to DexClassLoader and adds no behavior; whichever parent the
 * caller passes is the one asked first.
 */
package com.calbetra.agileplugin.runtime;

import dalvik.system.DexClassLoader;

/**
 * Loads a plugin's code from its APK, asking the host class loader first, so that the classes
 * host and plugin share (bridge, framework runtime) are one and the same.
 */
public class PluginClassLoader extends DexClassLoader {
    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
