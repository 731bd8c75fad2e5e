/* Replacement for the image-loading library's ImageView target: Glide's DrawableImageViewTarget. */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class ImageViewTarget extends DrawableImageViewTarget {
    public ImageViewTarget(final ImageView view) {
        super(view);
    }
}
