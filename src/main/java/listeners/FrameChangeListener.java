package listeners;

/**
 * Told when another frame is picked in the frame list.
 */
public interface FrameChangeListener {
    void onFrameChange(int frameResId);
}
