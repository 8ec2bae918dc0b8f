/*
 * Declares no methods, so it serves only as a type for implementers.
 */
package plugin.core;

public interface UpdateEvent {
}
