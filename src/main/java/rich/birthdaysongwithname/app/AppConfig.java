/*
 * Holds mutable static values shared across screens: the save folder name, the Uri set by a
 * finished media scan, and the store page address.
 */
package rich.birthdaysongwithname.app;

import android.net.Uri;


public class AppConfig {

    public static String FOLDER_NAME = "BirthdaySongWithName";

    public static Uri shareUri;

    public static String PLAY_STORE_URL;

    static {
        PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=rich.birthdaysongwithname.app";
    }
}
