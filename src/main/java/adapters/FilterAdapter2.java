package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import models.FilterItem;

/**
 * Shows each frame's thumbnail as a square in a horizontal list.
 */
public class FilterAdapter2 extends BaseAdapter {

    private final Context context;
    private final ArrayList<FilterItem> items;

    public FilterAdapter2(Context context, ArrayList<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FilterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            thumb = new ImageView(context);
            thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            thumb.setPadding(size / 16, size / 16, size / 16, size / 16);
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        thumb.setImageResource(items.get(position).getThumbResId());
        return thumb;
    }
}
