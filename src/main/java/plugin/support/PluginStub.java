/*
 * Declares an empty public class with no fields or methods.
 */
package plugin.support;

public class PluginStub {}
