/*
 * A Glide target that puts the loaded photo into the editor's imageView. It swaps in the
 * placeholder when Glide clears the load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zendetia.pipcamera.activity.EditActivity;

/** Shows the loaded photo in the editor's imageView. */
public class ImageLoadListener extends CustomTarget<Bitmap> {
    private final EditActivity activity;

    public ImageLoadListener(final EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
        this.activity.imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadCleared(final Drawable placeholder) {
        // Glide may reuse the bitmap after clearing it, so the view has to stop showing it.
        this.activity.imageView.setImageDrawable(placeholder);
    }
}
