/* Replacement for the image-loading library's request-manager source, written from its callers. */
package unnamed;

import android.content.Context;

public class ImageLoaders {
    public static final ImageLoaders instance = new ImageLoaders();

    public RequestManager get(final Context context) {
        return new RequestManager(context);
    }
}
