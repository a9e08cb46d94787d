package models;

/**
 * One entry of a background or frame list: the thumbnail the list shows and the drawable the
 * picture takes.
 */
public class FilterItem {
    private final int iconResId;
    private final int thumbResId;

    public FilterItem(int iconResId, int thumbResId) {
        this.iconResId = iconResId;
        this.thumbResId = thumbResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }
}
