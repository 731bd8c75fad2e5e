/* Replacement for the image-loading library's request, written from its callers: into() hands the
 * model, its signature and its options on to a Glide request. */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class RequestBuilder {
    public final Context context;
    public Class resourceClass = Drawable.class;
    public Object model;
    public boolean isModelSet;
    public SignatureKey signature;
    public DiskCacheStrategy diskCacheStrategy;
    protected boolean fitCenter;

    public RequestBuilder(final Context context) {
        this.context = context;
    }

    /** Glide's request for the model, with this request's signature, cache strategy and fit. */
    protected <T> com.bumptech.glide.RequestBuilder<T> toGlide(final com.bumptech.glide.RequestBuilder<T> request) {
        RequestOptions options = new RequestOptions();
        if (this.signature != null) {
            options = options.signature(this.signature);
        }
        if (this.diskCacheStrategy != null) {
            options = options.diskCacheStrategy(this.diskCacheStrategy);
        }
        if (this.fitCenter) {
            options = options.fitCenter();
        }
        return request.load(this.model).apply(options);
    }

    public void into(final Target<Drawable> target) {
        if (this.isModelSet) {
            this.toGlide(Glide.with(this.context).as(this.resourceClass)).into(target);
        }
    }
}
