/* Replacement for the image-loading library's request manager, written from its callers. */
package unnamed;

import android.content.Context;

public class RequestManager {
    public final Context context;

    public RequestManager(final Context context) {
        this.context = context;
    }

    public ImageRequest load(final String path) {
        return new ImageRequest(this.context, path);
    }

    public RequestBuilder as(final Class<?> resourceClass) {
        final RequestBuilder request = new RequestBuilder(this.context);
        request.resourceClass = resourceClass;
        return request;
    }
}
