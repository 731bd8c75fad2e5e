/*
 * Shows a saved picture and lets the user send it on. The path arrives in the "img" extra. That
 * one File is decoded for the preview and, on each tap, turned into a content URI for a send
 * chooser.
 */
package com.zendetia.pipcamera.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pixstudio.livepipcamera.pipcamera.pipcameramaker.R;

import java.io.File;

/** Shows the saved picture of the "img" extra; Share sends it as a PNG and reports RESULT_OK. */
public class ShareActivity extends AppCompatActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_share);
        // The extra must be present: new File(null) throws a NullPointerException.
        final File file = new File(this.getIntent().getStringExtra("img"));
        ((ImageView) this.findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        this.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The authority is the package name plus ".fileprovider". FileProvider throws if
                // the file lies outside the paths that provider exposes.
                final Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".fileprovider", file);
                final Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
                // Without this flag the receiving app could not open the content URI.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, "Share"));
                // The result only reaches the caller when this activity finishes. Setting it on
                // every tap leaves RESULT_OK in place.
                setResult(RESULT_OK);
            }
        });
    }
}
