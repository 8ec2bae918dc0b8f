/*
 * Holds nothing; RollbackContextFactory's constructor accepts it, and the shared instance passes
 * null.
 */
package app.update.rollback;

public class RollbackContextToken {
}
