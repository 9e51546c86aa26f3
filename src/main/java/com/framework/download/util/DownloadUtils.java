/*
 * Builds the paths a download uses: its final name, and the same name with ".temp" appended. It
 * also derives a stable int id from url, folder and name, and moves the finished temp file into
 * place.
 */
package com.framework.download.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Task ids and the partial (".temp") file a download writes before it completes.
 */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    /**
     * The same url, folder and name always give the same id.
     */
    public static int generateId(String url, String directory, String fileName) {
        String key = url + File.separator + directory + File.separator + fileName;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // The id is the first four digest bytes read big-endian: bytes 0x12, 0x34, 0x56, 0x78
            // give 0x12345678.
            return ((md5[0] & 0xff) << 24) | ((md5[1] & 0xff) << 16) | ((md5[2] & 0xff) << 8) | (md5[3] & 0xff);
        } catch (NoSuchAlgorithmException e) {
            // Falls back to the string hash, which is still the same for the same inputs.
            return key.hashCode();
        }
    }

    public static String getPath(String directory, String fileName) {
        return directory + File.separator + fileName;
    }

    public static String getTempPath(String directory, String fileName) {
        return getPath(directory, fileName) + ".temp";
    }

    public static void deleteTempFile(String tempPath, int id) {
        File file = new File(tempPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Moves the finished temp file to its final name, replacing an older file.
     */
    public static boolean renameFileName(String tempPath, String path) {
        File target = new File(path);
        // File.renameTo does not overwrite an existing file on every platform, so the target is
        // removed first; a false result means the move failed.
        if (target.exists()) {
            target.delete();
        }
        return new File(tempPath).renameTo(target);
    }
}
