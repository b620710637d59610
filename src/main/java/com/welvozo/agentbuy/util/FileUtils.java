/*
 * Helpers for local files: creating a file along with its missing parent directories, copying an
 * input stream into such a file in 4 KB chunks, deleting single files or a directory tree, and
 * testing a path for a spreadsheet extension. write2SDFromInput relies on the path-splitting
 * createFileInSDCard overload to prepare its target before writing.
 */
package com.welvozo.agentbuy.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

    public static File createFileInSDCard(String dir, String fileName) throws Exception {
        File file = new File(dir, fileName);
        // createNewFile does nothing when the file already exists, so an existing file is returned
        // as it is.
        file.createNewFile();
        return file;
    }

    public static File createFileInSDCard(String filePath) throws Exception {
        // Splits at the last separator, so /sdcard/a/b.txt gives dir /sdcard/a and name b.txt. The
        // directory is made first because createNewFile fails when the parent is missing.
        int index = filePath.lastIndexOf(File.separator);
        String dir = filePath.substring(0, index);
        creatSDDir(dir);
        String fileName = filePath.substring(index + 1);
        return createFileInSDCard(dir, fileName);
    }

    public static File creatSDDir(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    public static boolean isFileExist(String dir) {
        File dirFile = new File(dir);
        return dirFile.exists();
    }

    public static File write2SDFromInput(String filePath, InputStream input) {
        File file = null;

        // A null stream returns null without touching the disk.
        if(null == input)
            return null;

        OutputStream output = null;
        try {
            file = FileUtils.createFileInSDCard(filePath);
            // FileOutputStream truncates the file, so any earlier content is replaced.
            output = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count = -1;
            // Writes only the count bytes that were read, since the last read may not fill the
            // buffer.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer,0,count);
            }
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void deleteFile(String filePath) {

        if (filePath == null || "".equals(filePath))
            return;
        File file = new File(filePath);

        if (file.exists())
            file.delete();

    }

    public static Boolean IsExcle(String path) {
        // Case-sensitive whole-name match for .xls, .xlsx, .xlsm, .xlsb, .xltx, .xltm and .xlam,
        // so report.xlsx gives true and report.XLS gives false.
        Pattern pat = Pattern.compile(".*\\.xl(s[xmb]?|t[xm]|am)$");
        Matcher match = pat.matcher(path);
        return match.matches();
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists())
            return;
        file.delete();
    }

    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * 递归删除某目录下的所有文件及文件夹
     */
    public static void deleteAllFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {

                    // Contents are removed first because File.delete fails on a directory that is
                    // not empty. The dir passed in is never deleted itself.
                    deleteAllFiles(file);

                    try {
                        file.delete(); //如要保留文件夹，只删除文件，请注释这行
                    } catch (Exception e) {
                    }
                } else if (file.exists()) {

                    // For a plain file, listFiles returns null, so this call does nothing before
                    // the delete.
                    deleteAllFiles(file);

                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

}
