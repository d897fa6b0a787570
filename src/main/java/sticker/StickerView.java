/*
 * Holds the sticker as a bitmap plus a bounds rectangle in view coordinates. place fits the bitmap
 * lazily, once both a bitmap and a laid-out size exist. Both drawing and touch handling call
 * place, so whichever comes first does the fitting. Dragging offsets the bounds. A handle tap
 * tells the listener to delete, and touching a sticker not in edit tells it to edit and raise that
 * sticker.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap that can be dragged about. In edit mode it draws a border and a delete handle at
 * its top-left corner. Touches that miss the bitmap (and its handle) pass on to the views below.
 */
public class StickerView extends View {
    /**
     * The handle's radius in pixels is used both to draw it and to hit-test it, so the tappable
     * area matches what is seen.
     */
    private static final float HANDLE_RADIUS = 24f;

    private Bitmap bitmap;
    private final RectF bounds = new RectF();
    private boolean placed;
    private boolean inEdit;
    private boolean dragged;
    private float lastX, lastY;
    private OperationListener operationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setColor(Color.parseColor("#1E88E5"));
        handlePaint.setColor(Color.parseColor("#E53935"));
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(4f);
    }

    public interface OperationListener {
        void onTop(StickerView sticker);

        void onDeleteClick();

        void onEdit(StickerView sticker);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The first time there is room, the bitmap is centred and shrunk to fit the view. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The scale is capped at 1, so a bitmap is never enlarged. Example: a 400×200 bitmap in a
        // 300×600 view gives min(0.75, 3) = 0.75. That makes it 300×150, spanning (0,225) to
        // (300,375).
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        bounds.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        place();
        if (!placed) {
            return;
        }
        // A null source rect draws the whole bitmap into bounds; its shape is kept because bounds
        // were scaled evenly.
        canvas.drawBitmap(bitmap, null, bounds, null);
        if (inEdit) {
            canvas.drawRect(bounds, borderPaint);
            canvas.drawCircle(bounds.left, bounds.top, HANDLE_RADIUS, handlePaint);
            // Each arm of the cross reaches half the radius each way from the corner.
            float arm = HANDLE_RADIUS / 2;
            canvas.drawLine(bounds.left - arm, bounds.top - arm, bounds.left + arm, bounds.top + arm, crossPaint);
            canvas.drawLine(bounds.left - arm, bounds.top + arm, bounds.left + arm, bounds.top - arm, crossPaint);
        }
    }

    private boolean onHandle(float x, float y) {
        return inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= HANDLE_RADIUS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        place();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on DOWN means this view gets no more events from that gesture,
                // so touches before placement, or off the sticker, go to the views beneath.
                if (!placed) {
                    return false;
                }
                // The handle is checked before the bounds because three quarters of it lie outside
                // the bitmap, around the top-left corner.
                if (onHandle(x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    return false;
                }
                // Only a sticker not yet in edit reports onEdit and onTop; touching the one
                // already in edit just starts a drag.
                if (!inEdit && operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                lastX = x;
                lastY = y;
                dragged = false;
                return true;
            // Moves are not limited to the view's edges, so the sticker can be dragged partly or
            // wholly out of sight.
            case MotionEvent.ACTION_MOVE:
                bounds.offset(x - lastX, y - lastY);
                dragged = dragged || x != lastX || y != lastY;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap that did not move the sticker is reported as a click, so click listeners
                // and accessibility see it.
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
