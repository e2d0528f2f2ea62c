package app.core.files.filter;

import java.io.File;
import java.io.FileFilter;

/** Hides dot entries from the file browser. */
public class SelectFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        // Checks the name only, so dot files and dot directories are both hidden.
        return !file.getName().startsWith(".");
    }
}
