/*
 * Robolectric tests of the photo editor. Each test starts an EditActivity on a blue 200x120 photo
 * with a prepared tree of downloaded packs. The tests check tab building, sticker placing and
 * dragging, saving and sharing, back handling, and reloading after a download. Glide loads and
 * saving finish later, so results are polled with idleUntil. setUp makes target/storage the
 * external storage directory before any activity runs.
 */
package com.zendetia.pipcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.pixstudio.livepipcamera.pipcamera.pipcameramaker.R;
import com.zendetia.pipcamera.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/**
 * Native graphics make Bitmap compress, decode and getPixel work on real pixels, which the
 * saved-image checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /** The phone's external storage, the same for every test, as AppPaths.rootPath keeps it. */
    static final File STORAGE = new File("target/storage").getAbsoluteFile();
    /**
     * Downloaded sticker packs, set up here as name/name_img folders holding images.
     */
    static final File DOWNLOADS = new File(STORAGE, ".UNZIPPIPCAM/PIPIMAGE");
    /**
     * A blue source photo, rewritten for each test.
     */
    File photo;

    /** Writes a solid PNG of the given size and colour. */
    static File png(final File file, final int width, final int height, final int color) throws Exception {
        // FileOutputStream does not create folders, so the parents are made first.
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
        // At most 200 rounds of 10 ms, about two seconds, before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean shows(final ImageView view) {
        // A view counts as showing once it has any drawable.
        return view.getDrawable() != null;
    }

    static void delete(final File file) {
        // listFiles returns null for plain files and missing paths, which ends the recursion.
        final File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    @Before
    public void setUp() throws Exception {
        // This must run before the activity reads the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        // Removes packs added by earlier tests, such as "more", so every test starts with the same
        // tabs.
        delete(DOWNLOADS);
        photo = png(new File(STORAGE, "photo.png"), 200, 120, Color.BLUE);
        png(new File(DOWNLOADS, "pack/pack_img/a.png"), 40, 40, Color.RED);
        // b.png sits in a subfolder, and the tests expect it to count as a sticker of "pack".
        png(new File(DOWNLOADS, "pack/pack_img/nested/b.png"), 40, 40, Color.GREEN);
        // Neither "empty" (an image folder with no files) nor "bare" (no image folder at all)
        // becomes a tab.
        new File(DOWNLOADS, "empty/empty_img").mkdirs();
        new File(DOWNLOADS, "bare").mkdirs();
    }

    @After
    public void tearDown() {
        // Resets Glide's singleton so the next test's application does not reuse this one.
        Glide.tearDown();
    }

    EditActivity start() {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("path", photo.getPath())).setup().get();
    }

    @Test
    public void opensOnPhotoWithDownloadedThenAssetTabs() throws Exception {
        final EditActivity activity = start();
        idleUntil(() -> shows(activity.imageView));
        // A width of 200 matches the photo written in setUp.
        assertEquals(200, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap().getWidth());
        final TabLayout tabs = activity.findViewById(R.id.tabs);
        // Three tabs: "pack" plus the two asset folders.
        assertEquals(3, tabs.getTabCount());
        assertEquals("pack", activity.tabs.get(0).foldername);
        assertEquals(2, activity.tabs.get(0).getStickerpath().size());
        assertEquals("hearts", activity.tabs.get(1).foldername);
        assertEquals("stars", activity.tabs.get(2).foldername);
        // Every tab's custom view holds an icon that finishes loading.
        for (int i = 0; i < 3; i++) {
            final ImageView icon = tabs.getTabAt(i).getCustomView().findViewById(R.id.ivIcon);
            idleUntil(() -> shows(icon));
        }
        assertTrue(tabs.getTabAt(0).getCustomView().isSelected());
    }

    static GridView grid(final EditActivity activity, final int tab) {
        // FragmentPagerAdapter tags each page fragment with the pager id and the position.
        return (GridView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
    }

    /** Taps the first sticker of a tab's page and waits for it to stand over the photo. */
    static StickerView putSticker(final EditActivity activity, final int tab) throws InterruptedException {
        // Remembered so the wait below can tell when the asynchronous load has added one more
        // sticker.
        final int count = activity.views.size();
        final GridView grid = grid(activity, tab);
        // Fires the page's onItemClick for the first cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idleUntil(() -> activity.views.size() == count + 1);
        return activity.stickerView;
    }

    static void touch(final View view, final int action, final float x, final float y) {
        // obtain sets the raw coordinates equal to x and y, and StickerView drags by raw deltas.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void choosingTabShowsItsPageAndMarksIt() {
        final EditActivity activity = start();
        // Hides the pager first, so the checks below show that a tab click brings it back.
        activity.findViewById(R.id.back).performClick();
        final TabLayout tabs = activity.findViewById(R.id.tabs);
        // Clicking the tab's view selects it, which fires the tab listener.
        tabs.getTabAt(2).view.performClick();
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        assertEquals(2, activity.currentTab);
        // The pager follows the selected tab.
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(tabs.getTabAt(2).getCustomView().isSelected());
        // Tab 0 has lost its selected mark.
        assertFalse(tabs.getTabAt(0).getCustomView().isSelected());
    }

    @Test
    public void tappedStickersStandOverPhotoOneInEditAndDrag() throws Exception {
        final EditActivity activity = start();
        // Each of the two stickers comes from a different tab's page.
        final StickerView first = putSticker(activity, 0);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        final StickerView second = putSticker(activity, 1);
        assertEquals(Arrays.asList(first, second), activity.views);
        assertEquals(activity.captureLayout, second.getParent());
        // Adding the second sticker took the first out of edit mode.
        assertFalse(first.inEdit);
        assertTrue(second.inEdit);
        // The sticker starts at (0,0). A down at (10,10) and a move to (40,30) shift it by
        // (30,20).
        touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        touch(second, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(30f, second.getX(), 0.01f);
        assertEquals(20f, second.getY(), 0.01f);
        // A tap on the content area ends edit mode.
        activity.contentRoot.performClick();
        assertFalse(second.inEdit);
    }

    @Test
    public void saveWritesComposedPngAndOpensShare() throws Exception {
        final EditActivity activity = start();
        idleUntil(() -> shows(activity.imageView));
        final StickerView sticker = putSticker(activity, 0);
        final ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.save).performClick();
        // Saving finishes later and ends by starting ShareActivity for a result.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        final ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The saved file keeps the photo's name inside the app's picture folder.
        final File saved = new File(AppPaths.rootPath + "photo.png");
        // Request code 1 is the one whose result closes the editor, as the share test shows.
        assertEquals(1, started.requestCode);
        assertEquals(ShareActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(saved.getPath(), started.intent.getStringExtra("img"));
        // Some broadcast intent carries the saved file's URI.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i -> Uri.fromFile(saved).equals(i.getData())));
        // The loading indicator is hidden again once saving ends.
        assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
        final Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        final View photo = activity.imageView;
        // The middle of the photo, away from the 40x40 sticker, keeps the photo's blue.
        assertEquals(Color.BLUE, png.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        // x=2 lies inside the 4-px frame band. A match with the sticker's own pixel therefore
        // shows edit mode ended before the capture.
        assertEquals(sticker.bitmap.getPixel(2, 20), png.getPixel(2, 20));
        // The Done menu item also has to end edit mode and start another save.
        sticker.setInEdit(true);
        shadow.clickMenuItem(R.id.iv_apply);
        assertFalse(sticker.inEdit);
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
    }

    @Test
    public void backHidesPagerThenFinishesWithRefresh() {
        final EditActivity activity = start();
        final View back = activity.findViewById(R.id.back);
        back.performClick();
        // The first back only hides the sticker pager.
        assertEquals(View.GONE, activity.viewPager.getVisibility());
        assertFalse(activity.isFinishing());
        // The second back finishes with RESULT_OK and a "refresh" extra of "0".
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("refresh"));
    }

    @Test
    public void downloadResultRebuildsTabsAndCancelChangesNothing() throws Exception {
        final EditActivity activity = start();
        // A new pack appears on disk after the activity has started.
        png(new File(DOWNLOADS, "more/more_img/c.png"), 40, 40, Color.YELLOW);
        // Request 2 returning a cancel must leave the tabs as they were built.
        activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertEquals(3, activity.tabs.size());
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        // Downloaded packs come first, in either order, since directory listing order is not
        // fixed.
        assertEquals(new HashSet<>(Arrays.asList("pack", "more")), new HashSet<>(Arrays.asList(activity.tabs.get(0).foldername, activity.tabs.get(1).foldername)));
        assertEquals("hearts", activity.tabs.get(2).foldername);
        final TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // After the rebuild the first tab is selected again.
        assertTrue(tabs.getTabAt(0).getCustomView().isSelected());
        // Lets the pager create the page fragments for the rebuilt tabs.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) {
            // Each page's grid shows its own tab's stickers, not those of a page built before the
            // reload.
            assertEquals(activity.tabs.get(i).getStickerpath().get(0), grid(activity, i).getItemAtPosition(0));
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareSendsSavedPngThenEditorCloses() throws Exception {
        final EditActivity editor = start();
        editor.findViewById(R.id.save).performClick();
        idleUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        final ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // Starts ShareActivity with exactly the intent the editor sent.
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started.intent).setup().get();
        assertTrue(shows(share.findViewById(R.id.share_image)));
        share.findViewById(R.id.share).performClick();
        final Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // FileProvider hands out a content URI, not a file URI.
        assertEquals("content", uri.getScheme());
        // Opening the stream shows the provider serves the saved file.
        share.getContentResolver().openInputStream(uri).close();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // Hands the share result back to the editor under the request it was started with.
        shadowOf(editor).receiveResult(started.intent, shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
    }
}
