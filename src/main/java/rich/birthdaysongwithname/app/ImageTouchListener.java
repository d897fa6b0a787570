/*
 * Turns touches on an ImageView into a new image matrix on every move. Each gesture starts from a
 * snapshot of the matrix, taken when a finger goes down or lifts. Each move applies its whole
 * translation or scale to a fresh copy of that snapshot rather than stacking small steps. The view
 * must be an ImageView, and its scale type is set to MATRIX on every event.
 */
package rich.birthdaysongwithname.app;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves an ImageView's picture with one finger and zooms it with two, through the view's image
 * matrix. Each step of a gesture is reported to the callback.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private final GestureCallback callback;
    private final Matrix startMatrix = new Matrix();
    private float startX, startY, startDistance;
    private boolean zooming;

    public ImageTouchListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startMatrix.set(imageView.getImageMatrix());
                startX = event.getX();
                startY = event.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // A second finger within 10 pixels of the first leaves zooming off, which keeps
                // the scale's divisor away from zero; the drag then goes on following the first
                // finger.
                if (startDistance > 10f) {
                    startMatrix.set(imageView.getImageMatrix());
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen starts a new drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                startMatrix.set(imageView.getImageMatrix());
                startX = event.getX(remaining);
                startY = event.getY(remaining);
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Matrix matrix = new Matrix(startMatrix);
                if (zooming && event.getPointerCount() > 1) {
                    // Example: fingers 100 px apart at the second touch and 150 px apart now give
                    // a scale of 1.5 about their midpoint.
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                } else {
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                imageView.setImageMatrix(matrix);
                callback.onGesture();
                break;
            default:
                break;
        }
        // Always consumes the event, so the move and up events of the gesture keep arriving.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
