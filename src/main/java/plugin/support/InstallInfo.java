/*
 * Declares an empty interface with no members.
 */
package plugin.support;

public interface InstallInfo {
}
