/*
 * Applies a binary delta read from a stream to an existing file. The stream is first spooled into
 * a temp patch file, HPatch.patch then writes the rebuilt file into a second temp file, and that
 * file is copied to the caller's output stream. Any failure is logged and rethrown as an
 * IOException that the method does not declare. The patch output stream, the input stream and both
 * temp files are closed quietly in finally, whether the patch succeeded or not.
 */
package app.plugin.update.patch.apply;

import android.util.Log;

import com.eldanex.gamesdk.patch.HPatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import patchlib.common.StreamUtils;
import patchlib.delta.DiffApplier;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.TempFile;

public class DeltaApplier implements DiffApplier {

  public static final String TAG = LogTag.formatTag("AHDiffApplier");

  @Override
  public void applyDelta(File oldFile, InputStream in, OutputStream out) {

    TempFile newTemp = null, patchTemp = null;
    FileOutputStream patchTempOut = null;
    FileInputStream newIn = null;

    try {
      newTemp = new TempFile("AHDiffApplier", "newFriendsFile.temp");
      // Removes any leftover file at the output temp path before HPatch writes there.
      newTemp.tempFile.delete();
      patchTemp = new TempFile("AHDiffApplier", "patch.temp");
      patchTempOut = new FileOutputStream(patchTemp.tempFile);

      StreamUtils.copy(in, patchTempOut);
      Log.d(TAG, "start patch");
      int result = HPatch.patch(
          oldFile.getAbsolutePath(),
          patchTemp.tempFile.getAbsolutePath(),
          newTemp.tempFile.getAbsolutePath(),
          1024 * 512);

      Log.d(TAG, "end patch:" + result);
      // A non-zero result from HPatch counts as failure, so the output temp file is never copied
      // to out in that case.
      if (result != 0) {
        throw new IOException("apply new file fail,code=" + result);
      }
      newIn = new FileInputStream(newTemp.tempFile);
      StreamUtils.copy(newIn, out);
      Log.d(TAG, "save 2file success");
    } catch (Exception e) {
      Log.e(TAG, PluginHostUtils.getStackTrace(e));
      // sneakyThrow always throws and never returns, so the outer throw is never reached. It lets
      // a checked IOException carrying the full stack trace leave a method whose signature
      // declares none.
      throw sneakyThrow(new IOException("applyDelta has exception:" + PluginHostUtils.getStackTrace(e)));
    } finally {
      StreamUtils.closeQuietly(patchTempOut);
      StreamUtils.closeQuietly(newIn);
      StreamUtils.closeQuietly(newTemp);
      StreamUtils.closeQuietly(patchTemp);
      Log.d(TAG, "close all io");
    }

  }

  // 抛出受检异常而无需在方法签名中声明
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
