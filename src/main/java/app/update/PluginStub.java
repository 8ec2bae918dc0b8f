/*
 * Declares PluginCallback with an empty body and adds no members of its own.
 */
package app.update;

import plugin.callback.PluginCallback;

public class PluginStub implements PluginCallback {

}
