/*
 * Hands out one shared factory through the holder idiom, so the instance is created only when
 * getInstance first touches SingletonHolder. Each create method returns a new rollback context
 * with its fields unset.
 */
package app.update.rollback;

public class RollbackContextFactory {

  public RollbackContextFactory(RollbackContextToken token) {
  }

  public static RollbackContextFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public RollbackPatchContext createRollbackPatch() {
    return new RollbackPatchContext();
  }

  public RollbackWholeContext createRollbackWhole() {
    return new RollbackWholeContext();
  }

  private static class SingletonHolder {
    public static final RollbackContextFactory INSTANCE = new RollbackContextFactory(null);
  }

}
