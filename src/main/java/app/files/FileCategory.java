package app.files;

import com.zennora.fastshare.lite.R;

/**
 * The kinds of file the app sends: each with its file extensions, its stats type id and the type string of the wire
 * protocol (ContentItemsMessage), and the icon lists show for it.
 */
public enum FileCategory {
    /**
     * id is the stats type id, not the ordinal: APP has ordinal 0 but id 1.
     */
    APP(1, "app", R.drawable.ic_type_app, "apk"),
    PHOTO(4, "photo", R.drawable.ic_type_photo, "jpg", "jpeg", "png", "gif", "bmp", "webp"),
    VIDEO(2, "video", R.drawable.ic_type_video, "mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "rmvb", "webm", "m4v", "ts"),
    MUSIC(0, "music", R.drawable.ic_type_music, "mp3", "wav", "aac", "flac", "ogg", "m4a", "amr", "wma", "ape", "mid"),
    /**
     * FILE, DOCUMENT and DIRECTORY share the wire value "file", so fromType("file") gives FILE,
     * the first in declaration order.
     */
    FILE(3, "file", R.drawable.ic_type_file),
    DOCUMENT(6, "file", R.drawable.ic_type_document, "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"),
    DIRECTORY(7, "file", R.drawable.ic_type_folder);

    private final int id;
    private final String value;
    private final int iconResId;
    private final String[] extensions;

    FileCategory(int id, String value, int iconResId, String... extensions) {
        this.id = id;
        this.value = value;
        this.iconResId = iconResId;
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

    public int getIconResId() {
        return iconResId;
    }

    /** The category of a wire type string; unknown or null gives FILE. */
    public static FileCategory fromType(String type) {
        for (FileCategory category : values()) {
            // value.equals(type) keeps a null type from throwing.
            if (category.value.equals(type)) {
                return category;
            }
        }
        return FILE;
    }

    public static FileCategory fromOrdinal(int ordinal) {
        // Takes an ordinal, not an id; out of range throws. Reordering the constants changes what
        // stored ordinals mean.
        return values()[ordinal];
    }
}
