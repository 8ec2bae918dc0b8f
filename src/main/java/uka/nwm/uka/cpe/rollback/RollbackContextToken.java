package uka.nwm.uka.cpe.rollback;

/**
 * Empty marker type; RollbackContextFactory ignores it.
 */
public class RollbackContextToken {
}
