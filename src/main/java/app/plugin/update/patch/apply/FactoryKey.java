/*
 * Carries no state; PatchFactory accepts it as a constructor argument and keeps nothing from it.
 */
package app.plugin.update.patch.apply;

public class FactoryKey {
}
