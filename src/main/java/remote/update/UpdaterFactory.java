/*
 * Hands out a new remote updater on every call, so each one keeps its own request fields and retry
 * counter; SingletonHolder.instance is the shared factory.
 */
package remote.update;

import app.plugin.update.patch.PatchUpdateBase;
import app.plugin.update.patch.WholeUpdateBase;

/**
 * 远程更新器工厂类
 */
public class UpdaterFactory {

    public UpdaterFactory(Placeholder holder){}

    public static class SingletonHolder{
        public static final UpdaterFactory instance = new UpdaterFactory(null);
    }

    public WholeUpdateBase wholeUpdater(){
        return new WholeUpdater();
    }

    public PatchUpdateBase patchUpdater(){
        return new PatchUpdater();
    }

}
