/*
 * Logs interstitial load failures, using the editor's tag as the log tag.
 */
package unnamed;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.zendetia.pipcamera.activity.EditActivity;

/** Listener of the editor's interstitial: a failed load is logged under EditActivity.tag. */
public class AdLoadListener implements InterstitialAdListener {
    /**
     * Held only to read its tag field.
     */
    private final EditActivity activity;

    public AdLoadListener(final EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Ad ad, final AdError adError) {
        Log.e(this.activity.tag, "Interstitial failed to load: " + adError.getErrorMessage());
    }
}
