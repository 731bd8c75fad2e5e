/*
 * Builds the editor's sticker pages. The pager adapter makes one StickerPage fragment per tab
 * position. Each page reads its tab's sticker paths from the hosting EditActivity when its view is
 * created. Tapping a cell loads that sticker's bitmap with Glide and turns it into a new
 * StickerView in edit mode, added to captureLayout and to the activity's views list. The previous
 * current sticker leaves edit mode. Subclasses supply the page count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zendetia.pipcamera.activity.EditActivity;
import com.zendetia.pipcamera.sticker.StickerView;

/** The editor's sticker pager: page `position` is the sticker grid of tab `position`. */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    public BasePagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(final int position) {
        final StickerPage page = new StickerPage();
        final Bundle arguments = new Bundle();
        // The index goes into the arguments rather than a field, so a fragment the system
        // recreates still knows its tab.
        arguments.putInt("tab", position);
        page.setArguments(arguments);
        return page;
    }

    /** A grid of one tab's stickers; a tap puts that sticker on the photo in edit mode. */
    public static class StickerPage extends Fragment implements AdapterView.OnItemClickListener {
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            // The host must be an EditActivity, or this cast fails.
            final EditActivity activity = (EditActivity) this.getActivity();
            final GridView grid = new GridView(activity);
            grid.setNumColumns(GridView.AUTO_FIT);
            // With AUTO_FIT the grid fits as many 140-px columns as its width holds.
            grid.setColumnWidth(140);
            // Resource id 0 is never inflated, because getView below builds every cell itself.
            grid.setAdapter(new ArrayAdapter<String>(activity, 0, activity.tabs.get(this.getArguments().getInt("tab")).getStickerpath()) {
                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent) {
                    // Recycled cells are reused, and into() replaces any load still pending for
                    // that view.
                    final ImageView icon = convertView != null ? (ImageView) convertView : new ImageView(activity);
                    icon.setLayoutParams(new GridView.LayoutParams(140, 140));
                    Glide.with(activity).load(this.getItem(position)).fitCenter().into(icon);
                    return icon;
                }
            });
            grid.setOnItemClickListener(this);
            return grid;
        }

        @Override
        public void onItemClick(final AdapterView<?> grid, final View item, final int position, final long id) {
            final EditActivity activity = (EditActivity) this.getActivity();
            // A CustomTarget made without a size receives the bitmap at its original size.
            Glide.with(activity).asBitmap().load((String) grid.getItemAtPosition(position)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
                    // Ending edit mode on the old sticker keeps just one sticker framed at a time.
                    if (activity.stickerView != null) {
                        activity.stickerView.setInEdit(false);
                    }
                    activity.stickerView = new StickerView(activity, bitmap);
                    activity.stickerView.setInEdit(true);
                    // The sticker has no position rules, so it lands at the top-left of
                    // captureLayout.
                    activity.captureLayout.addView(activity.stickerView);
                    activity.views.add(activity.stickerView);
                }

                @Override
                public void onLoadCleared(final Drawable placeholder) {
                }
            });
        }
    }
}
