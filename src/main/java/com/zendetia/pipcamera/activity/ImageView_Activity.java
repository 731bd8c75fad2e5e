/*
 * Full-screen viewer that pages through ImagePaths.paths, starting at the "position" extra, with a
 * back button that closes it. It also loads the pip_new drawable into the gif view through Glide.
 * That request is tagged with a signature key cached per package name, so repeated opens reuse one
 * key. The page listener keeps currentPosition in step with the page on screen.
 */
package com.zendetia.pipcamera.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.pixstudio.livepipcamera.pipcamera.pipcameramaker.R;

import java.util.UUID;

import unnamed.ImagePagerAdapter;
import unnamed.ImagePaths;
import unnamed.SignatureCache;

public class ImageView_Activity extends AppCompatActivity {

    public int currentPosition;
    public ViewPager viewPager;
    public ImageView backButton;
    public ImageView gifView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Defaults to the first page when no position extra is given.
        currentPosition = getIntent().getIntExtra("position", 0);

        backButton = findViewById(R.id.img_back);
        gifView = findViewById(R.id.gif);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });

        final RequestManager requestManager = Glide.with(this);
        final Integer drawableId = R.drawable.pip_new;
        final RequestBuilder<Drawable> requestBuilder = requestManager.as(Drawable.class);
        final Context context = this;
        // Signature key per package, based on the app's version code
        final String packageName = context.getPackageName();
        // The key is cached in SignatureCache.packageKeys, so it is built at most once per package
        // unless two callers race.
        Key key = SignatureCache.packageKeys.get(packageName);
        if (key == null) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            // Example: versionCode 12 gives the key "12", so cached results stay valid until the
            // version code changes; if the lookup fails, a random UUID is used instead.
            final String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            key = new ObjectKey(version);
            // putIfAbsent keeps whichever key was stored first, and this call then adopts that key
            // so all callers share it.
            final Key existing = SignatureCache.packageKeys.putIfAbsent(packageName, key);
            if (existing != null) {
                key = existing;
            }
        }
        requestBuilder.signature(key);
        // Loaded as a plain model: load(Integer) would replace the signature above.
        requestBuilder.load((Object) drawableId);
        requestBuilder.into(new DrawableImageViewTarget(gifView));

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter(this, ImagePaths.paths));
        // Pages are the entries of ImagePaths.paths, and setCurrentItem jumps to the requested
        // one.
        viewPager.setCurrentItem(currentPosition);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

                // Only the selected page is tracked; the scroll callbacks are left empty.
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
