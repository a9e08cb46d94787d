/*
 * Creates each swatch in code as a plain square View, 40 dp wide with a margin of an eighth of
 * that on every side, and fills it with the parsed colour. Binding sets both the background and a
 * fresh click listener that captures that row's colour string, so a recycled holder reports the
 * colour it currently shows. The callback is optional and is read only at click time.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The text dialog's colour list: one swatch per "#rrggbb" colour; a tap hands the colour
 * string to the callback.
 */
class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.SwatchHolder> {

    interface ItemClickCallback {
        void onItemClick(View view, String value);
    }

    static class SwatchHolder extends RecyclerView.ViewHolder {
        SwatchHolder(View itemView) {
            super(itemView);
        }
    }

    private final String[] colours;
    private final Context context;
    private ItemClickCallback callback;

    ColorAdapter(String[] colours, Context context) {
        this.colours = colours;
        this.context = context;
    }

    void setItemClickCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // At density 3.0 the swatch is 120 px square with 15 px margins.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        View swatch = new View(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(size / 8, size / 8, size / 8, size / 8);
        swatch.setLayoutParams(lp);
        return new SwatchHolder(swatch);
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        final String colour = colours[position];
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // entry needs to be a valid colour such as "#ff0000".
        holder.itemView.setBackgroundColor(Color.parseColor(colour));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onItemClick(view, colour);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colours.length;
    }
}
