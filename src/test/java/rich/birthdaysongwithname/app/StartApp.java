/*
 * Launches the app's launcher activity under Robolectric with native graphics and lets the main
 * looper settle. It then copies the window's pixels into a bitmap through PixelCopy and saves that
 * bitmap as a PNG. The launcher comes from the package's launch intent, so the class started
 * follows the manifest, not a name in this code.
 */
package rich.birthdaysongwithname.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app (README): launches the activity that the manifest names as
 * launcher and writes a screenshot of it to target/start-screen.png. Not one of the tests; run it
 * with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Built from the manifest's launcher entry; without one this is null and the next
        // statement fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // -1 is not a PixelCopy result code, so if it stays -1 the callback never ran; the
        // one-element array lets the lambda write to it.
        int[] result = {-1};
        PixelCopy.request(activity.getWindow(), shot, code -> result[0] = code, new Handler(Looper.getMainLooper()));
        // Delivers the copy's callback, which was posted through the main-looper handler.
        shadowOf(Looper.getMainLooper()).idle();
        if (result[0] != PixelCopy.SUCCESS) {
            throw new IllegalStateException("screenshot failed: " + result[0]);
        }
        File out = new File("target", "start-screen.png");
        try (OutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + launcher.getName() + ", screenshot: " + out.getAbsolutePath());
    }
}
