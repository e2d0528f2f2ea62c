package app.files;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator<File> {
    @Override
    public int compare(File one, File two) {
        // Same reference compares equal without touching the file system.
        if (one == two) {
            return 0;
        }
        // Each check reads the file system; an entry that is neither a file nor a directory falls
        // through to the name comparison.
        if (one.isDirectory() && two.isFile()) {
            // Show directories above files
            return -1;
        }
        if (one.isFile() && two.isDirectory()) {
            // Show files below directories
            return 1;
        }
        // otherwise order by name, ignoring case
        return one.getName().compareToIgnoreCase(two.getName());
    }
}
