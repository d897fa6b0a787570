/*
 * The constructor accepts a Context but its body is empty, so creating an instance has no effect.
 */
package rich.birthdaysongwithname.app.NEW_ACT;

import android.content.Context;

public class AppInitializer {

    public AppInitializer(Context context) {
    }

}
