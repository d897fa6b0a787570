package rich.birthdaysongwithname.app.NEW_ACT.VoiceSong;

/**
 * A song: its title, the path of a merged file, and the raw ids of its two halves.
 */
public class Song {
    private String title;
    private String path;
    private int firstResId;
    private int secondResId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFirstResId() {
        return firstResId;
    }

    public void setFirstResId(int firstResId) {
        this.firstResId = firstResId;
    }

    public int getSecondResId() {
        return secondResId;
    }

    public void setSecondResId(int secondResId) {
        this.secondResId = secondResId;
    }
}
