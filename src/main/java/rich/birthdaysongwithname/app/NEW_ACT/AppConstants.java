/*
 * Holds one static, non-final field, appName, set to a fixed label that any code can read or
 * reassign.
 */
package rich.birthdaysongwithname.app.NEW_ACT;

public class AppConstants {

    public static String appName = "Birthdaysongs";

}
