package models;

/**
 * One frame of the frame list: its drawable id.
 */
public class FrameItem {
    private int imageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
