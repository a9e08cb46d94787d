package adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows each of the sticker drawables as a square thumbnail in a horizontal list.
 */
public class StickerAdapter extends OverlayAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
    }
}
