/*
 * Binds FilterItem thumbnails to inflated cells and paints each cell's background in one of two
 * colours, depending on whether its position matches the single selected position. The caller sets
 * that position, and the adapter reads it only when a view is bound. A change therefore shows only
 * after the cells are rebound, for example after notifyDataSetChanged.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import evsano.tempertechno.multiplephotoblender.R;
import models.FilterItem;

/**
 * The background strip: one thumbnail per item, the selected item framed in the highlight colour.
 */
public class FilterAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FilterItem> items;
    /**
     * -1 matches no position, so until setSelectedPosition is called every cell gets the normal
     * colour.
     */
    private int selectedPosition = -1;

    public FilterAdapter(Context context, ArrayList<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, so the thumbnail and background are always reset,
        // because a recycled cell may still show another position's state.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.edit_filter_item, parent, false);
        ((ImageView) view.findViewById(R.id.edit_filter_thumb)).setImageResource(items.get(position).getThumbResId());
        view.setBackgroundColor(context.getResources().getColor(position == selectedPosition
                ? R.color.edit_filter_selected : R.color.edit_filter_normal));
        return view;
    }
}
