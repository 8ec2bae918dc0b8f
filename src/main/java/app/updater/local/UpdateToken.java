/*
 * Holds nothing; UpdaterFactory's constructor accepts it, and the shared instance passes null.
 */
package app.updater.local;

public class UpdateToken {
}
