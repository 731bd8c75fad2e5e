/*
 * Sets up a picture-in-picture editing screen for the image passed in the "path" extra, and saves
 * the result. Tabs are built from sticker folders on external storage and then from asset folders.
 * They are shown through a ViewPager and a TabLayout whose tab icons are loaded with Glide.
 * onActivityResult can rebuild the same tab list. The save path runs from the menu's apply item
 * through SaveImageTask: it draws rl_content_root1 into a PNG under AppPaths.rootPath, broadcasts
 * media scans, then opens ShareActivity and may show an interstitial ad. When ShareActivity
 * returns OK, onActivityResult closes this screen as well.
 */
package com.zendetia.pipcamera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.zendetia.pipcamera.object.TabData;
import com.zendetia.pipcamera.sticker.StickerView;
import com.pixstudio.livepipcamera.pipcamera.pipcameramaker.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoadListener;
import unnamed.AppPaths;
import unnamed.BackClickListener;
import unnamed.BasePagerAdapter;
import unnamed.ContentClickListener;
import unnamed.ImageLoadListener;
import unnamed.SaveClickListener;
import unnamed.TabSelectedListener;

public class EditActivity extends AppCompatActivity {

    /**
     * Static, so one array is shared by every instance and outlives any single activity.
     */
    public static byte[] imageData;
    /**
     * Read by index from both the pager and the TabLayout; storage folders are added first, then
     * asset folders, and the list is rebuilt when request code 2 returns.
     */
    public ArrayList<TabData> tabs;
    public static int defaultAlpha;
    public static int defaultSize;
    public ImageView imageView;
    public RelativeLayout mainLayout;
    /**
     * Taken from the "path" extra and stays empty when the intent has no extras; its file name is
     * reused as the saved file name.
     */
    public String imagePath = "";
    public TabPagerAdapter tabAdapter;
    public ViewPager viewPager;
    public InterstitialAd interstitialAd;
    public AVLoadingIndicatorView loadingIndicator;
    public ArrayList<View> views;
    public ImageView photoView;
    public StickerView stickerView;
    public int currentTab;
    public int selectedIndex;
    public int defaultPadding;
    /**
     * Written on the background thread in doInBackground and read later in onPostExecute to build
     * the ShareActivity extra.
     */
    public String savedFileName;
    public final String tag = EditActivity.class.getSimpleName();


    public RelativeLayout contentRoot, captureLayout;
    public TabLayout tabLayout;

    public EditActivity() {
        this.defaultPadding = 25;
        this.tabs = new ArrayList<TabData>();


    }

    /**
     * Depth-first walk that returns only files, never directories. A missing folder gives an
     * empty list.
     */
    public final List<File> listFilesRecursive(final File folder) {
        final List<File> fileList = new ArrayList<>();
        final File[] files = folder.listFiles();
        // listFiles also returns null when the path is a plain file, so such a path yields an
        // empty list rather than itself.
        for (final File file : files != null ? files : new File[0]) {
            if (file.isDirectory()) {
                // Nested folders are flattened: for a/b/c.png and a/d.png the result holds both
                // files, in the order listFiles gives them.
                fileList.addAll(this.listFilesRecursive(file));

            } else {
                fileList.add(file);

            }
        }
        return fileList;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; cancelled results fall through and do nothing.
        if (resultCode == -1) {
            // Code 2 rebuilds every tab from scratch, so folders added on storage since onCreate
            // are picked up; the scan mirrors the one in onCreate.
            if (requestCode == 2) {
                this.tabs = (ArrayList<TabData>) new ArrayList();
                final String string = String.valueOf(Environment.getExternalStorageDirectory());
                final File file = new File(string + "/.UNZIPPIPCAM/PIPIMAGE/");
                if (file.exists()) {
                    final File[] listFiles = file.listFiles();
                    if (listFiles.length > 0) {
                        for (final File file2 : listFiles) {
                            if (file2.isDirectory()) {
                                final ArrayList<String> stickerpath = new ArrayList<String>();
                                final TabData tabData2 = new TabData();
                                final String path2 = file2.getPath();
                                final String name2 = file2.getName();
                                // Stickers are read from a subfolder named after the tab folder
                                // plus _img, e.g. PIPIMAGE/flowers/flowers_img/; a folder with no
                                // files there gets no tab.
                                final List<File> list2 = this.listFilesRecursive(new File(path2 + "/" + name2 + "_img/"));
                                if (list2.size() > 0) {
                                    for (int j2 = 0; j2 < list2.size(); ++j2) {
                                        stickerpath.add(list2.get(j2).getPath());
                                    }
                                    tabData2.setFoldername(file2.getName());
                                    tabData2.setTabpath(file2.getPath());
                                    tabData2.setStickerpath(stickerpath);

                                    this.tabs.add(tabData2);
                                }
                            }
                        }
                    }
                }
                this.loadAssetTabs();
                // Notify the current adapter's observers that the tab data changed
                final PagerAdapter adapter = this.tabAdapter;
                adapter.notifyDataSetChanged();
                this.viewPager = findViewById(R.id.viewpager);
                // An offscreen limit equal to the tab count keeps every tab page alive instead of
                // recreating pages on swipe.
                this.viewPager.setOffscreenPageLimit(tabs.size());
                // A fresh adapter is installed so the pager and the TabLayout build their tabs
                // from the new list.
                this.tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
                if (this.viewPager != null) {
                    this.viewPager.setAdapter(this.tabAdapter);
                }
                this.tabLayout = findViewById(R.id.tabs);
                if (this.tabLayout != null) {
                    this.tabLayout.setupWithViewPager(this.viewPager);

                    // setupWithViewPager creates plain tabs from the adapter, and each one then
                    // gets the icon view from createTabView at the same index.
                    for (int i = 0; i < this.tabLayout.getTabCount(); ++i) {
                        final TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
                        if (tabAt != null) {
                            tabAt.setCustomView(this.tabAdapter.createTabView(i));
                        }
                    }
                    // Marks the first tab's custom view as selected; this expects at least one tab
                    // to exist.
                    this.tabLayout.getTabAt(0).getCustomView().setSelected(true);
                }
            } else if (requestCode == 1) {
                this.setResult(-1);
                this.finish();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit);
        (this.interstitialAd = new InterstitialAd(this, this.getResources().getString(R.string.interstitial_fb3))).loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(new AdLoadListener(this)).build());
        this.mainLayout = findViewById(R.id.lout_main);
        // All setup below runs only when the intent carries extras; without extras the views, tabs
        // and listeners stay unset.
        if (this.getIntent().getExtras() != null) {
            this.imagePath = this.getIntent().getStringExtra("path");
            this.mainLayout.setBackgroundColor(getResources().getColor(R.color.white));

            final String string = String.valueOf(Environment.getExternalStorageDirectory());
            final File file = new File(string + "/.UNZIPPIPCAM/PIPIMAGE/");

            if (file.exists()) {
                final File[] listFiles = file.listFiles();

                if (listFiles.length > 0) {
                    for (final File file2 : listFiles) {
                        if (file2.isDirectory()) {
                            final ArrayList<String> stickerpath = new ArrayList<String>();
                            final TabData tabData = new TabData();
                            final String path = file2.getPath();
                            final String name = file2.getName();
                            final List<File> list = this.listFilesRecursive(new File(path + "/" + name + "_img/"));
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); ++i) {
                                    stickerpath.add(list.get(i).getPath());
                                }
                                tabData.setFoldername(file2.getName());
                                tabData.setTabpath(file2.getPath());
                                tabData.setStickerpath(stickerpath);
                                this.tabs.add(tabData);
                            }
                        }
                    }
                }
            }
            // Asset tabs are appended after the storage tabs, so storage folders come first in the
            // tab strip.
            this.loadAssetTabs();
            this.loadingIndicator = findViewById(R.id.img_save_loader);
            this.imageView = findViewById(R.id.ivImage);
            this.contentRoot = (RelativeLayout) this.findViewById(R.id.rl_content_root);
            this.captureLayout = this.findViewById(R.id.rl_content_root1);
            this.photoView = (ImageView) this.findViewById(R.id.photo);
            this.imageView = this.findViewById(R.id.ivImage);
            // The image is loaded as a Bitmap into ImageLoadListener, which receives this
            // activity; the load is asynchronous and may finish after the rest of onCreate.
            Glide.with(this)
                    .asBitmap()
                    .load(this.imagePath)
                    .into(new ImageLoadListener(this));
            ((ImageView) this.findViewById(R.id.back)).setOnClickListener(new BackClickListener(this));
            ((ImageView) this.findViewById(R.id.save)).setOnClickListener(new SaveClickListener(this));

            this.viewPager = findViewById(R.id.viewpager);
            this.viewPager.setOffscreenPageLimit(tabs.size());
            this.tabAdapter = new TabPagerAdapter(getSupportFragmentManager());

            if (this.viewPager != null) {
                this.viewPager.setAdapter(this.tabAdapter);
            }

            this.tabLayout = findViewById(R.id.tabs);
            if (this.tabLayout != null) {
                this.tabLayout.setupWithViewPager(this.viewPager);
                for (int i = 0; i < this.tabLayout.getTabCount(); ++i) {
                    final TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
                    if (tabAt != null) {

                        tabAt.setCustomView(this.tabAdapter.createTabView(i));
                    }
                }
                this.tabLayout.getTabAt(0).getCustomView().setSelected(true);
            }
            this.contentRoot.setOnClickListener(new ContentClickListener(this));
            // views is only created on this extras path.
            this.views = new ArrayList<View>();
            final TabLayout tabLayout2 = this.tabLayout;

            // Tab selection changes are handed to TabSelectedListener, which receives this
            // activity.
            TabSelectedListener tabSelectedListener = new TabSelectedListener(this);
            tabLayout2.addOnTabSelectedListener(tabSelectedListener);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.iv_apply) {
            // stickerView is null until something assigns it; setInEdit(false) runs before the
            // task starts, so the capture happens after the edit state is cleared.
            if (this.stickerView != null) {
                this.stickerView.setInEdit(false);
            }
            new SaveImageTask().execute();
        }
        return true;
    }

    /**
     * Adds one tab per entry in AppPaths.assetFolders, in array order, with tab path "0" in place
     * of a storage path.
     */
    public void loadAssetTabs() {
        for (int i = 0; i < AppPaths.assetFolders.length; ++i) {
            String[] list;
            try {
                // If the listing throws or comes back empty, list is set to null.
                final String[] list2 = this.getAssets().list(AppPaths.assetFolders[i]);
                if (list2.length > 0) {
                    list = list2;
                } else {
                    list = null;
                }
            } catch (IOException ex) {
                list = null;
            }
            final ArrayList<String> stickerpath = new ArrayList<String>();
            final TabData tabData2 = new TabData();
            tabData2.setFoldername(AppPaths.assetFolders[i]);
            tabData2.setTabpath("0");
            for (final String s : list) {
                stickerpath.add("file:///android_asset/" + AppPaths.assetFolders[i] + "/" + s);


            }
            tabData2.setStickerpath(stickerpath);
            this.tabs.add(tabData2);

        }
    }

    @Override
    public void onBackPressed() {
        // 0 is View.VISIBLE: the first back press only hides the tab pager, and the next one
        // leaves the screen.
        if (this.viewPager.getVisibility() == 0) {
            this.viewPager.setVisibility(View.GONE);
        } else {
            final Intent intent = new Intent();
            // Returns RESULT_OK to the caller with refresh set to "0".
            intent.putExtra("refresh", "0");
            this.setResult(-1, intent);
            this.finish();
        }
    }

    /**
     * getCount reads the outer tabs field on each call, so reassigning tabs changes the count this
     * adapter reports.
     */
    public class TabPagerAdapter extends BasePagerAdapter {
        public TabPagerAdapter(final FragmentManager supportFragmentManager) {

            super(supportFragmentManager);
        }

        @Override
        public int getCount() {

            return EditActivity.this.tabs.size();
        }

        public View createTabView(final int position) {

            final View inflate = LayoutInflater.from(EditActivity.this.getApplicationContext()).inflate(R.layout.custom_tab, null);
            final Context applicationContext = EditActivity.this.getApplicationContext();
            // The tab icon shows the last sticker of the tab
            final RequestBuilder<Drawable> request = Glide.with(applicationContext)
                    .load(EditActivity.this.tabs.get(position).getStickerpath().get(EditActivity.this.tabs.get(position).getStickerpath().size() - 1));
            request.fitCenter();
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into((ImageView) inflate.findViewById(R.id.ivIcon));
            return inflate;
        }
    }


    /**
     * Captures the edit area to a PNG off the main thread, then opens ShareActivity on the main
     * thread; execute is called with no arguments.
     */
    public class SaveImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {

            loadingIndicator.show();
        }

        @Override
        public Bitmap doInBackground(final String... array) {
            final RelativeLayout relativeLayout = EditActivity.this.findViewById(R.id.rl_content_root1);
            // The bitmap matches the layout's current size, so the layout must already be
            // measured; a zero width or height makes createBitmap throw.
            final Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
            relativeLayout.draw(new Canvas(bitmap));


            // Without extras a time-based name such as 123456789.png is used; with extras the
            // source file name is reused, so editing photo.jpg writes PNG data to rootPath +
            // photo.jpg.
            if (EditActivity.this.getIntent().getExtras() == null) {
                EditActivity.this.savedFileName = System.currentTimeMillis() + ".png";
            } else {
                EditActivity.this.savedFileName = new File(EditActivity.this.imagePath).getName();
            }
            final File file = new File(AppPaths.rootPath + EditActivity.this.savedFileName);
            // Any existing file with that name is deleted first, so each save replaces the earlier
            // output.
            if (file.exists()) {
                file.delete();
            }
            // try-with-resources closes the stream; a write failure is only printed, and the task
            // still goes on to open ShareActivity.
            try (final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            // On API 19 and later a scanner broadcast is sent for the storage root; older versions
            // send MEDIA_MOUNTED instead, and both are followed by a scan of the saved file.
            if (Build.VERSION.SDK_INT >= 19) {
                (EditActivity.this).sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").setData(Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            } else {
                (EditActivity.this).sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            (EditActivity.this).sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(file.getAbsolutePath()))));
            // The bitmap is not handed on; onPostExecute works only from savedFileName.
            return null;
        }

        @Override
        public void onPostExecute(final Bitmap bitmap) {

            loadingIndicator.hide();
            final Intent intent = new Intent(EditActivity.this, ShareActivity.class);
            intent.putExtra("img", AppPaths.rootPath + EditActivity.this.savedFileName);
            // Request code 1 leads back to onActivityResult, which finishes this activity when
            // ShareActivity returns OK.
            EditActivity.this.startActivityForResult(intent, 1);

            // The ad is shown only if it has loaded and has not been invalidated; otherwise
            // ShareActivity opens without an ad.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                if (!interstitialAd.isAdInvalidated()) {
                    interstitialAd.show();
                }
            }
        }
    }
}
