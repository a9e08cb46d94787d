/*
 * Reuses OverlayAdapter's square thumbnail display by turning the FilterItem list into a list of
 * thumbnail resource ids once, at construction.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

import models.FilterItem;

/**
 * Shows each frame's thumbnail as a square in a horizontal list.
 */
public class FilterAdapter2 extends OverlayAdapter {

    public FilterAdapter2(Context context, ArrayList<FilterItem> items) {
        super(context, thumbnails(items));
    }

    /**
     * Builds a new list, so items added to the caller's list afterwards do not appear.
     */
    private static ArrayList<Integer> thumbnails(ArrayList<FilterItem> items) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (FilterItem item : items) {
            ids.add(item.getThumbResId());
        }
        return ids;
    }
}
