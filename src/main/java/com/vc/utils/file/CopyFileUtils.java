/*
 * Copies streams, files and directory trees, copies chosen files, empties directories and zips
 * files. All file copying ends in copyStream with an 8 KiB buffer. copyDirectory and clearDir
 * recurse depth-first, and zipFiles walks trees through addToZip, which names entries by their
 * path below each given file.
 */
package com.vc.utils.file;

import com.vc.utils.log.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CopyFileUtils {
    private static final String TAG = "CopyFileUtils";
    private static final int BUFFER_SIZE = 8192;

    /**
     * Reads until read returns -1, then flushes out; it closes neither stream, because the caller
     * owns both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        out.flush();
    }

    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        // Missing parent directories are created so that the FileOutputStream below can open dst;
        // an existing dst is overwritten.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
        }
    }

    public static void copyDirectory(File src, File dst) throws IOException {
        copyDirectory(src, dst, null);
    }

    /**
     * Copies src into dst: a file as dst itself, a directory's content recursively, its top-level
     * files only when the filter (if any) accepts them.
     */
    public static void copyDirectory(File src, File dst, FilenameFilter filter) throws IOException {
        if (!src.isDirectory()) {
            copyFile(src, dst);
            return;
        }
        if (!dst.exists() && !dst.mkdirs()) throw new IOException("Can't create " + dst);
        String[] names = filter == null ? src.list() : src.list(filter);
        // list returns null when src can't be read, and then nothing is copied.
        if (names == null) return;
        for (String name : names) {
            File child = new File(src, name);
            // The recursion passes no filter, so the filter picks only among src's own entries,
            // and a chosen subdirectory is copied whole.
            if (child.isDirectory()) copyDirectory(child, new File(dst, name), null);
            else copyFile(child, new File(dst, name));
        }
    }

    /** Copies each named file that exists in fromDir into toDir. */
    public static void collectInfoFiles(Set<String> fileNames, File fromDir, File toDir) {
        for (String name : fileNames) {
            File src = new File(fromDir, name);
            // Names that are missing in fromDir, or that name a directory, are skipped.
            if (!src.isFile()) continue;
            try {
                copyFile(src, new File(toDir, name));
            } catch (IOException e) {
                // A failed copy is logged only while AppLogger prints info logs, and the loop goes
                // on with the next name.
                AppLogger.printStackTraceI(e);
            }
        }
    }

    /** Deletes the content of dir, and dir itself when deleteDir is true (a file is deleted so). */
    public static void clearDir(File dir, boolean deleteDir) {
        if (dir == null || !dir.exists()) return;
        File[] children = dir.listFiles();
        if (children != null) {
            // Children are deleted first so that each directory is empty when its own delete runs;
            // for a plain file listFiles gives null and only the delete below applies.
            for (File child : children) clearDir(child, true);
        }
        if (deleteDir && !dir.delete()) AppLogger.w(TAG, "Can't delete " + dir);
    }

    /** Zips the files (directories with their content) into target; true on success. */
    public static boolean zipFiles(File[] files, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
            // Each top-level entry is named after its file, and ZipOutputStream rejects a repeated
            // entry name with an exception, which makes this return false.
            for (File file : files) addToZip(zip, file, file.getName());
            return true;
        } catch (IOException e) {
            AppLogger.e(TAG, "zipFiles: " + target, e);
            return false;
        }
    }

    private static void addToZip(ZipOutputStream zip, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) return;
            // Example: a directory logs holding a.txt gives the entry logs/a.txt. An empty
            // directory adds no entry, because only files get entries.
            for (File child : children) addToZip(zip, child, entryName + "/" + child.getName());
            return;
        }
        zip.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            copyStream(in, zip);
        }
        zip.closeEntry();
    }
}
