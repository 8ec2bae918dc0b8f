package uka.nwm.uka.cpe.patch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import app.plugin.update.patch.PatchApplier;
import app.plugin.update.patch.PatchType;
import app.plugin.update.patch.PatcherFactory;
import diff.patch.lib.apply.error.PatchException;
import updateserver.ConfigServer;

/**
 * The patcher LocalPatchUpdater uses (ARCHIVE_HDIFF: DefaultPatchApplier -> StreamPatchApplier ->
 * DeltaApplier -> HPatch) rebuilds the new package from a patch the update server made, and a
 * broken patch ends in a PatchException (reported as -3104).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HdiffPatcherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void serverPatchRebuildsNewPackage() throws Exception {
        byte[] oldData = new byte[20000];
        new Random(7).nextBytes(oldData);
        byte[] newData = oldData.clone();
        for (int i = 100; i < 20000; i += 997) {
            newData[i] ^= 0x5a;
        }
        File oldFile = write("old.apk", oldData);
        File newFile = write("new.apk", newData);
        File patch = tmp.newFile("1_to_2.patch");
        ConfigServer.writePatch(oldFile, newFile, patch);

        File out = tmp.newFile("out.apk");
        PatchApplier patcher = PatcherFactory.Holder.INSTANCE.selectPatcher(PatchType.ARCHIVE_HDIFF);
        patcher.apply(oldFile, patch, out);

        assertArrayEquals(newData, Files.readAllBytes(out.toPath()));
        assertEquals(DefaultPatchApplier.class, patcher.getClass());
    }

    @Test
    public void brokenPatchThrowsPatchException() throws Exception {
        File oldFile = write("old.apk", new byte[]{1, 2, 3});
        File patch = write("bad.patch", "not a diff".getBytes());
        try {
            PatcherFactory.Holder.INSTANCE.selectPatcher(PatchType.ARCHIVE_HDIFF)
                    .apply(oldFile, patch, tmp.newFile("out.apk"));
            fail("patched with garbage");
        } catch (PatchException expected) {
        }
    }

    private File write(String name, byte[] data) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), data);
        return file;
    }
}
