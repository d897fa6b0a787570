package rich.birthdaysongwithname.app;

/**
 * Told of touches: a gesture on a photo, or a touch outside the stickers. Each screen overrides
 * the one it needs.
 */
public abstract class GestureCallback {
    public void onGesture() {
    }

    public void onOutsideTouch() {
    }
}
