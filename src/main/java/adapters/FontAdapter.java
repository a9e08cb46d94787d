/*
 * Builds each row in code as a centred white TextView that shows a font file's name drawn in that
 * font, and reports the tapped path to the listener set through setFontSelectListener. Binding
 * sets the text, typeface and click handler every time, because holders are recycled between
 * positions.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists font files (paths relative to assets), each name drawn in its own font; a tap hands the
 * path to the listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    public interface OnFontSelectListener {
        void onFontSelect(String fontPath);
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        FontHolder(TextView itemView) {
            super(itemView);
        }
    }

    private final String[] fontPaths;
    private final Context context;
    /**
     * Optional: while it is null, taps are ignored.
     */
    private OnFontSelectListener listener;

    public FontAdapter(String[] fontPaths, Context context) {
        this.fontPaths = fontPaths;
        this.context = context;
    }

    public void setFontSelectListener(OnFontSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        name.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, and the text size of 18 is in scaled pixels by
        // default.
        name.setPadding(24, 0, 24, 0);
        name.setTextColor(Color.WHITE);
        name.setTextSize(18);
        return new FontHolder(name);
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        final String path = fontPaths[position];
        TextView name = (TextView) holder.itemView;
        // Shows only the part after the last slash, so "fonts/a.ttf" becomes "a.ttf"; a path
        // without a slash is shown whole, since lastIndexOf returns -1 and the substring starts at
        // 0.
        name.setText(path.substring(path.lastIndexOf('/') + 1));
        // The typeface is loaded from assets on every bind and is not cached here.
        name.setTypeface(Typeface.createFromAsset(context.getAssets(), path));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // path is the final local captured for this bind, so the listener gets the
                    // path of the row as it was last bound.
                    listener.onFontSelect(path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }
}
