package app.core.files.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/** Accepts a file when every filter of the list accepts it. */
public class CompositeFileFilter implements FileFilter {
    private final List<FileFilter> filters;

    public CompositeFileFilter(List<FileFilter> filters) {
        // The list is kept as given, so later changes to it take effect.
        this.filters = filters;
    }

    @Override
    public boolean accept(File file) {
        // Stops at the first filter that rejects; an empty list accepts every file.
        for (FileFilter filter : filters) {
            if (!filter.accept(file)) {
                return false;
            }
        }
        return true;
    }
}
