package unnamed;

import android.view.View;

import com.zendetia.pipcamera.activity.EditActivity;

/** The save icon: ends sticker edit mode, then saves the picture as the Done item does. */
public class SaveClickListener implements View.OnClickListener {
    private final EditActivity activity;

    public SaveClickListener(final EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (this.activity.stickerView != null) {
            this.activity.stickerView.setInEdit(false);
        }
        this.activity.new SaveImageTask().execute();
    }
}
