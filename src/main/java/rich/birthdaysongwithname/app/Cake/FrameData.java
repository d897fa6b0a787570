package rich.birthdaysongwithname.app.Cake;

/**
 * A cell of a frame grid: the drawable shown in the grid and the drawable it opens.
 */
public class FrameData {
    private final int thumbResId;
    private final int imageResId;

    public FrameData(int thumbResId, int imageResId) {
        this.thumbResId = thumbResId;
        this.imageResId = imageResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
