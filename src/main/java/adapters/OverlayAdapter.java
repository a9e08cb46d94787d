/*
 * Shows a list of drawable resource ids as square ImageViews created in code, without a layout
 * file. Subclasses only supply the id list. getItem returns the id itself, which callers pass on
 * as the drawable to add.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable of a list as a square thumbnail in a horizontal list (the filter overlays;
 * the stickers and frames through its subclasses).
 */
public class OverlayAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> drawableIds;

    public OverlayAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Integer getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be an ImageView made by this method, so only its image is
        // replaced.
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            // 64 dp converted to pixels: at density 2.0 this gives 128 px, with 128 / 16 = 8 px of
            // padding on each side.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            thumb = new ImageView(context);
            thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            thumb.setPadding(size / 16, size / 16, size / 16, size / 16);
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        thumb.setImageResource(drawableIds.get(position));
        return thumb;
    }
}
