package uka.nwm.uka.cpe.patch;

/**
 * Empty marker type passed to the PatchFactory constructor, which ignores it.
 */
public class FactoryKey {
}
