/*
 * Pages through picture paths. Each page is an ImageView filled by Glide when the pager creates
 * it, and removed again when the pager destroys it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/** One full-screen ImageView per picture path. */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> paths;

    public ImagePagerAdapter(final Context context, final List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // The list is read live. PagerAdapter expects notifyDataSetChanged after the list changes.
        return this.paths.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the view itself, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(this.context);
        Glide.with(this.context).load(this.paths.get(position)).fitCenter().into(imageView);
        // PagerAdapter requires instantiateItem to add the page to the container itself.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }
}
