package unnamed;

import android.view.View;

import com.zendetia.pipcamera.activity.EditActivity;

/** The back icon does what the back key does. */
public class BackClickListener implements View.OnClickListener {
    private final EditActivity activity;

    public BackClickListener(final EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.onBackPressed();
    }
}
