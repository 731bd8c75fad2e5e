/*
 * A sticker view sized to its bitmap. It paints the bitmap at its origin, adds a cyan frame while
 * inEdit is set, and moves itself by the finger's screen-space travel between touch events.
 */
package com.zendetia.pipcamera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/** A sticker over the photo: draws its bitmap, follows one finger, and draws a frame while in edit mode. */
public class StickerView extends View {
    public final Bitmap bitmap;
    public boolean inEdit;
    private final Paint framePaint = new Paint();
    private float lastX, lastY;

    public StickerView(final Context context, final Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeWidth(4);
        this.framePaint.setColor(Color.CYAN);
        // With the layout size equal to the bitmap's, the view covers exactly the drawn sticker.
        this.setLayoutParams(new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
    }

    public void setInEdit(final boolean inEdit) {
        this.inEdit = inEdit;
        this.invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.drawBitmap(this.bitmap, 0, 0, null);
        if (this.inEdit) {
            // The frame is inset by half the 4-px stroke. Edges at 2 make the stroke cover 0 to 4,
            // which keeps the whole frame inside the view.
            canvas.drawRect(2, 2, this.getWidth() - 2, this.getHeight() - 2, this.framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Events with more than one pointer are declined, so a second finger stops the drag
        // handling.
        if (event.getPointerCount() > 1) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates are screen-based, so the delta stays correct while the view itself
            // moves. For example, a down at (10,10) and then a move to (40,30) shifts the view by
            // (30,20).
            this.setX(this.getX() + event.getRawX() - this.lastX);
            this.setY(this.getY() + event.getRawY() - this.lastY);
        }
        // Every event, ACTION_DOWN included, records the point that the next move measures from.
        this.lastX = event.getRawX();
        this.lastY = event.getRawY();
        return true;
    }
}
