package unnamed;

import android.view.View;

import com.zendetia.pipcamera.activity.EditActivity;

/** The save icon: ends sticker edit mode, then saves the picture as the Done item does. */
public class SaveClickListener extends ContentClickListener {

    public SaveClickListener(final EditActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        this.activity.new SaveImageTask().execute();
    }
}
