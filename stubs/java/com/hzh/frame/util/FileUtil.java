// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.util;

import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.hzh.frame.BaseInitData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /** Saves the bytes under the app's files folder; answers the file's path, or "" when it could not be written. */
    public static String saveLocal2ByteArray(byte[] data, String fileName) {
        File file = new File(BaseInitData.applicationContext.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w("FileUtil", "cannot write " + file + ": " + e);
            return "";
        }
    }

    /** A content Uri for a file of the app's, through the app's file provider. */
    public static Uri createFileProviderUri(String path) {
        return FileProvider.getUriForFile(BaseInitData.applicationContext,
                BaseInitData.applicationContext.getPackageName() + ".fileprovider", new File(path));
    }
}
