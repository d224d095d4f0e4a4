/*
 * Accepts file names ending with a given suffix, as collectFiles uses it for dumps.
 */
package com.vc.utils.file;

import java.io.File;
import java.io.FilenameFilter;

public class CrashDumpFilenameFilter implements FilenameFilter {
    final String mDumpFilename;

    public CrashDumpFilenameFilter(String dumpName) {
        this.mDumpFilename = dumpName;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Case-sensitive: with ".dmp", "a.dmp" passes, "a.DMP" not.
        return filename.endsWith(mDumpFilename);
    }
}
