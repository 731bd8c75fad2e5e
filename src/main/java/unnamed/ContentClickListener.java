package unnamed;

import android.view.View;

import com.zendetia.pipcamera.activity.EditActivity;

/** A tap on the photo area ends the edit mode of the current sticker. */
public class ContentClickListener implements View.OnClickListener {
    protected final EditActivity activity;

    public ContentClickListener(final EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (this.activity.stickerView != null) {
            this.activity.stickerView.setInEdit(false);
        }
    }
}
