/* Replacement for the image-loading library's path request, written from its callers; Glide does the work. */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageRequest extends RequestBuilder {

    public ImageRequest(final Context context, final String path) {
        super(context);
        this.model = path;
        this.isModelSet = true;
    }

    /** Fits the picture inside its view. */
    public void applyOptions() {
        this.fitCenter = true;
    }

    public void into(final ImageView imageView) {
        this.into(new ImageViewTarget(imageView));
    }

    public com.bumptech.glide.RequestBuilder<Bitmap> asBitmap() {
        return this.toGlide(Glide.with(this.context).asBitmap());
    }
}
