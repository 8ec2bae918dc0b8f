/*
 * Carries only the URL, which an update info source sets.
 */
package app.host.core.update;

/**
 * Where to ask for the update info: the URL the loader is given.
 */
public class UpdateTask {

    public String url;
}
