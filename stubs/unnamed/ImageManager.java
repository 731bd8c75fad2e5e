/* Replacement for the image-loading library's entry point, written from its callers; Glide does the work. */
package unnamed;

import android.content.Context;

public class ImageManager {
    public static RequestManager with(final Context context) {
        return ImageLoaders.instance.get(context);
    }
}
