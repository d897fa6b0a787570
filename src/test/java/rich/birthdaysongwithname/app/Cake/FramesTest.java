/*
 * Robolectric tests for the two frame makers, reached from ChoiceActivity: the photo-frame button
 * opens Frame_ImageMaker directly, and the cake button opens Frame_Cake, whose grid tap opens
 * Frame_CakeMaker. Each hop goes through next, which idles the main looper, checks the class of
 * the next started intent and builds that screen from it, so the extras one screen sends are what
 * the next one receives. Camera and gallery are faked by answer, which feeds a result back into
 * the maker. Save is then checked through the JPEG on disk, pixel by pixel, and through the intent
 * that opens ShareActivity. Native graphics mode gives bitmaps real pixels; only the gallery test
 * uses legacy mode, so that decoding a content URI uses the size hints.
 */
package rich.birthdaysongwithname.app.Cake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import rich.birthdaysongwithname.app.ChoiceActivity;
import rich.birthdaysongwithname.app.R;
import rich.birthdaysongwithname.app.SplashExit.activities.ShareActivity;
import rich.birthdaysongwithname.app.WishActivityTest;

/** Cake frames, a photo in a frame, the image share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {

    /**
     * Idling first lets starts posted to the main looper happen; if nothing was started the intent
     * is null and the test fails here. setup() drives the new screen through create, start and
     * resume, and visible() shows its window so grid and list children can be fetched by position.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static Activity choice(int button) {
        // Storage and microphone are granted and external storage is reported as mounted before
        // ChoiceActivity is created, since the screens under test write files there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity choice = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        choice.findViewById(button).performClick();
        return choice;
    }

    private static Activity imageMaker() {
        return next(choice(R.id.btn_photo_frames), Frame_ImageMaker.class);
    }

    /** Taps the fourth cake frame of the grid. */
    private static Activity cakeMaker() {
        Frame_Cake cake = next(choice(R.id.btn_cake_frames), Frame_Cake.class);
        GridView grid = cake.findViewById(R.id.FrameList);
        // The grid must list 16 frames, and child 3 must already show frm9 before the tap, so
        // gridTapOpensCakeMakerWithThatFrame proves the tapped frame is carried into the maker.
        assertEquals(16, grid.getCount());
        assertShows((ImageView) grid.getChildAt(3), R.drawable.frm9);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        return next(cake, Frame_CakeMaker.class);
    }

    private static void assertShows(ImageView view, int drawable) {
        // Drawables inflated from the same resource share one cached ConstantState, so identical
        // states show the view holds that resource even though the drawable objects differ.
        assertSame(view.getContext().getDrawable(drawable).getConstantState(), view.getDrawable().getConstantState());
    }

    /** Presses a maker's button and answers the request it starts. */
    private static void answer(Activity maker, int button, int request, int result, Intent data) {
        maker.findViewById(button).performClick();
        IntentForResult asked = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(request, asked.requestCode);
        // receiveResult hands the result to the maker's onActivityResult as if the started screen
        // had returned it.
        shadowOf(maker).receiveResult(asked.intent, result, data);
        shadowOf(maker).getNextStartedActivity(); // off the started list too
    }

    private static void takeBluePhoto(Activity maker) {
        // A 240 by 240 plain blue bitmap comes back in the "data" extra under request code 2, the
        // code the camera button must use.
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        answer(maker, R.id.ly_camera, 2, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** Saves a blue camera photo; returns the intent the save started. */
    private static Intent save(Activity maker) {
        takeBluePhoto(maker);
        // Save must start ShareActivity with a plain start, not one for a result; its IMAGE_PATH
        // extra names the written file.
        maker.findViewById(R.id.ly_save).performClick();
        Intent share = shadowOf(maker).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    private static void assertNear(int want, int got) {
        // Compares the four 8-bit channels one at a time, lowest byte first, each within 8,
        // because JPEG encoding shifts colours slightly; for Color.BLUE the shifts yield 255, 0, 0
        // and 255.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(want >> shift & 255, got >> shift & 255, 8);
        }
    }

    @Test
    public void gridTapOpensCakeMakerWithThatFrame() {
        assertShows(cakeMaker().findViewById(R.id.iv_frame), R.drawable.frm9);
    }

    @Test
    public void saveWritesJpegOfPhotoInFrameAndOpensShare() throws Exception {
        // The snapshot of earlier images is taken once, before either maker saves, and is checked
        // with assertKept after each save.
        File[] earlier = WishActivityTest.earlierImages();
        for (Activity maker : new Activity[] {imageMaker(), cakeMaker()}) {
            String path = save(maker).getStringExtra("IMAGE_PATH");
            WishActivityTest.assertKept(earlier);
            // The path must end in BirthdaySongWithName/Image-<digits>.jpg.
            assertTrue(path, path.matches(".*/BirthdaySongWithName/Image-\\d+\\.jpg"));
            byte[] jpeg = Files.readAllBytes(new File(path).toPath());
            Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // The frame bitmap is read at the same coordinates as the saved image, so the frame is
            // expected at its bitmap's own scale: (2, 120) near the left edge must match the
            // frame, and (120, 120) in the middle must be the blue photo.
            Bitmap frame = ((BitmapDrawable) ((ImageView) maker.findViewById(R.id.iv_frame)).getDrawable()).getBitmap();
            assertNear(frame.getPixel(2, 120), saved.getPixel(2, 120));
            assertNear(Color.BLUE, saved.getPixel(120, 120));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void galleryPictureShowsAndCancelledCameraChangesNothing() {
        // In legacy graphics mode, ShadowBitmapFactory gives a bitmap decoded from this URI the
        // hinted 30 by 40 size.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ShadowBitmapFactory.provideWidthAndHeightHints(picked, 30, 40);
        for (Activity maker : new Activity[] {imageMaker(), cakeMaker()}) {
            ImageView photo = maker.findViewById(R.id.iv_photo);
            // The gallery button must use request code 9; the picked URI goes back as the result
            // intent's data.
            answer(maker, R.id.ly_gallery, 9, Activity.RESULT_OK, new Intent().setData(picked));
            Drawable shown = photo.getDrawable();
            assertEquals(30, shown.getIntrinsicWidth());
            assertEquals(40, shown.getIntrinsicHeight());
            // A cancelled camera with null data must leave the very same drawable object in the
            // photo view.
            answer(maker, R.id.ly_camera, 2, Activity.RESULT_CANCELED, null);
            assertSame(shown, photo.getDrawable());
        }
    }

    @Test
    public void frameListTapSwapsFrameOncePerRow() {
        Activity[] makers = {imageMaker(), cakeMaker()};
        // The second row of each maker's frame list is expected to hold f2 for the image maker and
        // frm6 for the cake maker.
        int[] second = {R.drawable.f2, R.drawable.frm6};
        for (int i = 0; i < 2; i++) {
            ImageView frame = makers[i].findViewById(R.id.iv_frame);
            RecyclerView list = makers[i].findViewById(R.id.rvframe);
            list.getChildAt(1).performClick();
            assertShows(frame, second[i]);
            // After the view is cleared, tapping the same row again must leave it empty, so a tap
            // on the frame already chosen does not set it again.
            frame.setImageDrawable(null);
            list.getChildAt(1).performClick();
            assertNull(frame.getDrawable());
        }
    }

    private static MotionEvent touch(int action, float... xy) {
        // One pointer per x, y pair, with ids 0, 1 and so on; an odd last value is dropped by the
        // integer division. Times, meta state, buttons, device, edge flags, source and flags are
        // 0, and both precisions are 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndPinchScalesPhoto() {
        Activity maker = imageMaker();
        takeBluePhoto(maker);
        ImageView photo = maker.findViewById(R.id.iv_photo);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50));
        // A new ACTION_DOWN starts a fresh gesture; the drag's (20, 40) stays in the matrix.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // 1 << 8 puts pointer index 1 into the action's pointer-index bits, so the second finger
        // goes down at (140, 100); the fingers start 40 apart and end 80 apart, which gives scale
        // 2.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100, 100, 140, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 100, 160, 100));
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // translate(20, 40), then scale 2 about the fingers' middle (120, 100)
        assertArrayEquals(new float[] {2, 0, -80, 0, 2, -20, 0, 0, 1}, values, 0.01f);
        // the finger left after the pinch drags on from where it is
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 80, 100, 160, 100));
        // ACTION_POINTER_UP with no index bits lifts pointer 0 and leaves the finger at (160,
        // 100); moving it to (165, 103) adds (5, 3), so -80 + 5 = -75 and -20 + 3 = -17.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 165, 103));
        photo.getImageMatrix().getValues(values);
        assertArrayEquals(new float[] {2, 0, -75, 0, 2, -17, 0, 0, 1}, values, 0.01f);
    }

    @Test
    public void shareSendsSavedImage() {
        Intent saved = save(imageMaker());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, saved).setup().get();
        // The share screen must show the saved image at the photo's 240-pixel width.
        assertEquals(240, ((ImageView) share.findViewById(R.id.iv_share_image)).getDrawable().getIntrinsicWidth());
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(saved.getStringExtra("IMAGE_PATH"))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
