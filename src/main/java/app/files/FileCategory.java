package app.files;

/**
 * The kinds of file the app sends: each with its file extensions, its stats type id and the type string of the wire
 * protocol (ContentItemsMessage).
 */
public enum FileCategory {
    APP(1, "app", "apk"),
    PHOTO(4, "photo", "jpg", "jpeg", "png", "gif", "bmp", "webp"),
    VIDEO(2, "video", "mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "rmvb", "webm", "m4v", "ts"),
    MUSIC(0, "music", "mp3", "wav", "aac", "flac", "ogg", "m4a", "amr", "wma", "ape", "mid"),
    FILE(3, "file"),
    DOCUMENT(6, "file", "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"),
    DIRECTORY(7, "file");

    private final int id;
    private final String value;
    private final String[] extensions;

    FileCategory(int id, String value, String... extensions) {
        this.id = id;
        this.value = value;
        this.extensions = extensions;
    }

    public String[] getExtensions() {
        return extensions;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    /** The category of a wire type string; unknown or null gives FILE. */
    public static FileCategory fromType(String type) {
        for (FileCategory category : values()) {
            if (category.value.equals(type)) {
                return category;
            }
        }
        return FILE;
    }

    public static FileCategory fromOrdinal(int ordinal) {
        return values()[ordinal];
    }
}
