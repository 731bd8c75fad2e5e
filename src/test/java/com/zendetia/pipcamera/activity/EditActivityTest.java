package com.zendetia.pipcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.pixstudio.livepipcamera.pipcamera.pipcameramaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    static final File DOWNLOADS = new File(Environment.getExternalStorageDirectory(), ".UNZIPPIPCAM/PIPIMAGE");
    File photo;

    /** Writes a solid PNG of the given size and colour. */
    static File png(final File file, final int width, final int height, final int color) throws Exception {
        file.getParentFile().mkdirs();
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds, for Glide and AsyncTask work on other threads. */
    static void idleUntil(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean shows(final ImageView view) {
        return view.getDrawable() != null;
    }

    @Before
    public void setUp() throws Exception {
        photo = png(new File(Environment.getExternalStorageDirectory(), "photo.png"), 200, 120, Color.BLUE);
        png(new File(DOWNLOADS, "pack/pack_img/a.png"), 40, 40, Color.RED);
        png(new File(DOWNLOADS, "pack/pack_img/nested/b.png"), 40, 40, Color.GREEN);
        new File(DOWNLOADS, "empty/empty_img").mkdirs();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    EditActivity start() {
        final Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.pixstudio.livepipcamera.pipcamera.pipcameramaker", EditActivity.class.getName()).putExtra("path", photo.getPath());
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnPhotoWithDownloadedThenAssetTabs() throws Exception {
        final EditActivity activity = start();
        idleUntil(() -> shows(activity.imageView));
        assertEquals(200, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap().getWidth());
        final TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("pack", activity.tabs.get(0).foldername);
        assertEquals(2, activity.tabs.get(0).getStickerpath().size());
        assertEquals("hearts", activity.tabs.get(1).foldername);
        assertEquals("stars", activity.tabs.get(2).foldername);
        for (int i = 0; i < 3; i++) {
            final ImageView icon = tabs.getTabAt(i).getCustomView().findViewById(R.id.ivIcon);
            idleUntil(() -> shows(icon));
        }
        assertTrue(tabs.getTabAt(0).getCustomView().isSelected());
        assertFalse(tabs.getTabAt(1).getCustomView().isSelected());
    }
}
