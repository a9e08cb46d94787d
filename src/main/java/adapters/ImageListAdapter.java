/*
 * Binds each stored file path to an inflated row that shows the image through a file Uri. A single
 * ViewHolder acts as the click listener for the image and all three buttons, and it dispatches by
 * view id to the matching ImageActionListener method with the holder's current adapter position.
 * The adapter keeps the caller's path list itself rather than a copy, so after changing that list
 * the caller has to notify the adapter.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import evsano.tempertechno.multiplephotoblender.R;

/**
 * One row per saved image path: the picture and its share, wallpaper and delete buttons. Each
 * tap is handed to the listener with the row's position.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

    /**
     * Each method receives only the row position, which the caller maps back to its own path list.
     */
    public interface ImageActionListener {
        void onShareImage(int i);

        void onSetWallpaper(int i);

        void onDeleteImage(int i);

        void onViewImage(int i);
    }

    private final Context context;
    private final ImageActionListener listener;
    private final ArrayList<String> imagePaths;

    public ImageListAdapter(Context context, ImageActionListener listener, ArrayList<String> imagePaths) {
        this.context = context;
        this.listener = listener;
        this.imagePaths = imagePaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.my_creation_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // ImageView.setImageURI decodes the image when the row is bound, on the UI thread.
        holder.image.setImageURI(Uri.fromFile(new File(imagePaths.get(position))));
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_creation_image);
            // The picture itself is a click target and is routed to onViewImage.
            image.setOnClickListener(this);
            itemView.findViewById(R.id.btn_creation_share).setOnClickListener(this);
            itemView.findViewById(R.id.btn_creation_wallpaper).setOnClickListener(this);
            itemView.findViewById(R.id.btn_creation_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time rather than at bind time, so it stays correct
            // after rows are inserted or removed. NO_POSITION means the row is being removed or is
            // not laid out yet, and the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int id = view.getId();
            // A view id outside these four branches falls through without any call.
            if (id == R.id.iv_creation_image) {
                listener.onViewImage(position);
            } else if (id == R.id.btn_creation_share) {
                listener.onShareImage(position);
            } else if (id == R.id.btn_creation_wallpaper) {
                listener.onSetWallpaper(position);
            } else if (id == R.id.btn_creation_delete) {
                listener.onDeleteImage(position);
            }
        }
    }
}
