/*
 * Static file helpers. Creation and copy helpers return false instead of throwing. Name helpers
 * derive the name, stem, extension and suffix from a path or URL and build on each other.
 * getLogicType maps an extension to the type key used to group files, and image types go through
 * MimeTypeMap.
 */
package com.framework.lib.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File and path helpers: folders, copies, names, suffixes and MIME types.
 */
public final class FilePathUtils {

    private FilePathUtils() {
    }

    public static boolean createDirs(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        // True if the folder already exists or is created. mkdirs also creates missing parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing directory with this path gives false.
            return file.isFile();
        }
        File parent = file.getParentFile();
        // Missing parent folders are created first, because createNewFile does not create them.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared after the exists check.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createFile(String filePath) {
        return !TextUtils.isEmpty(filePath) && createOrExistsFile(new File(filePath));
    }

    /**
     * Empties the file (deletes and creates it again).
     */
    public static boolean resetFile(File file) {
        // The file is deleted only if it exists, then created again, leaving it empty.
        return file != null && (!file.exists() || file.delete()) && createOrExistsFile(file);
    }

    public static boolean isFileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * Deletes a file or a folder with its contents.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            // A null or missing file counts as already deleted.
            return true;
        }
        // listFiles can return null, for example on an I/O error. Then only the folder itself is
        // tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; if a child remains, the folder delete below fails and
                // returns false.
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteFile(String filePath) {
        return !TextUtils.isEmpty(filePath) && delete(new File(filePath));
    }

    public static boolean copyFile(File src, File dest) {
        // The destination is created, along with its parents, before copying. A missing source or
        // a directory source gives false.
        if (src == null || !src.isFile() || dest == null || !createOrExistsFile(dest)) {
            return false;
        }
        // FileOutputStream truncates an existing destination, so it is overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copy(File src, File dest) {
        return copyFile(src, dest);
    }

    /**
     * Moves a file: rename where possible, else copy and delete the source.
     */
    public static boolean transferFile(File src, File dest) {
        if (src == null || dest == null) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            // The mkdirs result is ignored. If the folder can't be made, the rename and the copy
            // fail instead.
            parent.mkdirs();
        }
        // renameTo fails across file systems, which leads to the copy below.
        if (src.renameTo(dest)) {
            return true;
        }
        // The source is deleted only after the copy succeeds.
        return copyFile(src, dest) && src.delete();
    }

    public static boolean isNetPath(String path) {
        return StringUtils.isHttpUrl(path);
    }

    /**
     * A path that is neither empty nor a network URL.
     */
    public static boolean isLocalPath(String path) {
        return !TextUtils.isEmpty(path) && !isNetPath(path);
    }

    public static boolean isLocalFile(String path) {
        return isLocalPath(path) && new File(path.startsWith("file://") ? path.substring(7) : path).exists();
    }

    /**
     * Last path element of a path or URL.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int q = path.indexOf('?');
        // The query is cut only from network URLs, so a local name such as "a?b.txt" keeps its
        // '?'.
        if (q >= 0 && isNetPath(path)) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static String getPathForName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps names that begin with a dot, so ".nomedia" stays as it is, while "a.b.txt"
        // gives "a.b".
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Extension without the dot, lower case; "" when the name has none.
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // The last dot counts, and a trailing dot gives no extension. For example, "Photo.JPG"
        // gives "jpg", and "name." gives "".
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    /**
     * Extension with the dot (".jpg"); "" when the name has none.
     */
    public static String getSuffix(String path) {
        String ext = getExtension(path);
        return ext.isEmpty() ? "" : "." + ext;
    }

    public static String getMimeTypeByExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        // Accepts ".png" or "png"; MimeTypeMap expects the extension without the dot, in lower
        // case.
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
    }

    /**
     * MIME type of an extension, suffix or file name; "*&#47;*" when unknown.
     */
    public static String getMimeType(String nameOrExtension) {
        if (TextUtils.isEmpty(nameOrExtension)) {
            return "*/*";
        }
        // Input with a dot is treated as a name, so "report.pdf" becomes "pdf"; input without a
        // dot is used directly as the extension.
        String ext = nameOrExtension.contains(".") ? getExtension(nameOrExtension) : nameOrExtension;
        String mime = getMimeTypeByExtension(ext);
        return mime == null ? "*/*" : mime;
    }

    public static String getSuffixFromMimeType(String mimeType) {
        // An empty mime type, or one MimeTypeMap does not know, gives "".
        String ext = TextUtils.isEmpty(mimeType) ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return ext == null ? "" : "." + ext;
    }

    /**
     * Type key the file screens group and show files by: see {@link #getLogicType}.
     */
    public static String getFileTypeKey(String extension) {
        // Null gives "", whereas getLogicType would return null.
        return extension == null ? "" : getLogicType(extension);
    }

    /**
     * Type key of a suffix (with or without its dot): see {@link #getLogicType}.
     */
    public static String getCategoryBySuffix(String suffix) {
        // Strips one leading dot, so ".docx" and "docx" both give "doc".
        return getFileTypeKey(suffix == null || !suffix.startsWith(".") ? suffix : suffix.substring(1));
    }

    public static String getFileType(String path) {
        return getCategoryBySuffix(getExtension(path));
    }

    public static String getShowType(String path) {
        return getExtension(path);
    }

    /**
     * Document family of a show type (doc, xls, ppt, pdf, txt), picture for an image type, else
     * the show type itself.
     */
    public static String getLogicType(String showType) {
        if (showType == null) {
            return null;
        }
        // The image check runs first, so "jpg" or "png" gives "picture" before the switch is
        // reached.
        String mime = getMimeTypeByExtension(showType);
        if (mime != null && mime.startsWith("image/")) {
            return "picture";
        }
        switch (showType.toLowerCase(Locale.ROOT)) {
            case "doc":
            case "docx":
                return "doc";
            case "xls":
            case "xlsx":
                return "xls";
            case "ppt":
            case "pptx":
                return "ppt";
            default:
                // Any other extension is its own key in lower case, for example "PDF" gives "pdf".
                return showType.toLowerCase(Locale.ROOT);
        }
    }
}
