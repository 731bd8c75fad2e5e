/*
 * A Robolectric test of the picture viewer. Three solid-colour pictures go into the shared
 * ImagePaths list and the viewer starts at position 1. The test then checks the shown page, the
 * index after moving, the gifView image, the SignatureCache entry and the back button.
 */
package com.zendetia.pipcamera.activity;

import static com.zendetia.pipcamera.activity.EditActivityTest.idleUntil;
import static com.zendetia.pipcamera.activity.EditActivityTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import unnamed.ImagePaths;
import unnamed.SignatureCache;

/**
 * Native graphics give real pixels for getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageView_ActivityTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** The color in the middle of the page that the pager shows now. */
    static int shownColor(final ImageView_Activity activity) throws InterruptedException {
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            final ImageView page = (ImageView) activity.viewPager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen.
            if (page.getLeft() == activity.viewPager.getScrollX()) {
                idleUntil(() -> page.getDrawable() != null);
                // (30,30) is the centre of the 60x60 pictures.
                return ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(30, 30);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void pagesThroughSavedPicturesFromPosition() throws Exception {
        final int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            // Each colour marks a page: 0 red, 1 green, 2 blue.
            ImagePaths.paths.add(png(new File("target/pictures/" + i + ".png").getAbsoluteFile(), 60, 60, colors[i]).getPath());
        }
        final ImageView_Activity activity = Robolectric.buildActivity(ImageView_Activity.class, new Intent().putExtra("position", 1)).setup().get();
        assertEquals(Color.GREEN, shownColor(activity));
        // Moving the pager must update currentPosition to match.
        activity.viewPager.setCurrentItem(2);
        assertEquals(2, activity.currentPosition);
        idleUntil(() -> activity.gifView.getDrawable() != null);
        // Loading left a signature key for the app's package in SignatureCache.
        assertTrue(SignatureCache.packageKeys.containsKey(activity.getPackageName()));
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
