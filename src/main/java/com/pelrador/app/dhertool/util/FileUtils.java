package com.pelrador.app.dhertool.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The size of a file, or of everything under a folder, in megabytes with two decimals.
     */
    public static String getFormattedSize(File file) {
        return String.format("%.2f", file == null ? 0f : getSize(file) / 1024f / 1024f);
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    public static boolean isFileExists(String path, Context context) {
        return new File(path).exists();
    }

    /**
     * Copies the stream into the file, creating its folder, and closes both. Returns false when
     * opening, reading or writing fails, which may leave the file missing or cut short.
     */
    public static boolean writeFile(InputStream in, String path, boolean append) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtils2.closeQuietly(out);
            FileUtils2.closeQuietly(in);
        }
    }
}
