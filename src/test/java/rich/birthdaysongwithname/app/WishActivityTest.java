/*
 * Drives the wish-card editor under Robolectric. openThirdCard follows ChoiceActivity's wishes
 * button into Frame_Wish's grid and opens WishActivity for the third card, and typeWish turns
 * typed text into a sticker on the card frame. The tests check the resulting layout, touch
 * handling, the saved JPEG and the grid's ad dialog. Started activities are built by hand from the
 * intents the shadows record, with idle() after each step.
 */
package rich.birthdaysongwithname.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import rich.birthdaysongwithname.app.Cake.Frame_Wish;
import rich.birthdaysongwithname.app.SplashExit.activities.ShareActivity;
import sticker.StickerView;

/**
 * NATIVE graphics give bitmaps real pixels, which the save test reads back from the decoded JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WishActivityTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ChoiceActivity's wishes button, then the third card of Frame_Wish's grid. */
    static WishActivity openThirdCard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        choice.findViewById(R.id.btn_wishes).performClick();
        Frame_Wish wishes = Robolectric.buildActivity(Frame_Wish.class, shadowOf(choice).getNextStartedActivity()).setup().get();
        idle();
        GridView grid = wishes.findViewById(R.id.FrameList);
        // Position and id 2 pick the third card, counting from zero.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent card = shadowOf(wishes).getNextStartedActivity();
        // The card's drawable travels as the "image" extra; a missing extra gives the default 0
        // and fails here.
        assertEquals(R.drawable.wish_3, card.getIntExtra("image", 0));
        WishActivity wish = Robolectric.buildActivity(WishActivity.class, card).setup().get();
        idle();
        return wish;
    }

    static StickerView typeWish(WishActivity wish) {
        ((EditText) wish.findViewById(R.id.ET_text)).setText("Happy Birthday");
        wish.findViewById(R.id.ed_done).performClick();
        idle();
        // The frame holds one child before typing, as the delete test shows by going back to one,
        // so the sticker is child 1.
        return (StickerView) ((FrameLayout) wish.findViewById(R.id.frm)).getChildAt(1);
    }

    /** Images saved before, under every name Image-0.jpg to Image-999.jpg; a save keeps them. */
    public static File[] earlierImages() throws Exception {
        // All thousand names are taken, each by a one-byte file, so a save can keep them only by
        // choosing another name.
        File[] earlier = new File[1000];
        for (int n = 0; n < earlier.length; n++) {
            earlier[n] = new File(Environment.getExternalStorageDirectory(), "BirthdaySongWithName/Image-" + n + ".jpg");
            earlier[n].getParentFile().mkdirs();
            Files.write(earlier[n].toPath(), new byte[] {1});
        }
        return earlier;
    }

    public static void assertKept(File[] earlier) {
        for (File image : earlier) {
            // A save that reused a name would have replaced the single byte; the file name labels
            // the failure.
            assertEquals(image.getName(), 1, image.length());
        }
    }

    static void touch(View view, int action, float x, float y) {
        // Down and event times are 0 and no meta keys are set; coordinates are in the view's own
        // frame, since the event goes straight to it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void typedTextBecomesStickerOnCard() {
        WishActivity wish = openThirdCard();
        StickerView sticker = typeWish(wish);

        // The frame now holds its earlier child plus the sticker, the sticker is laid out, the
        // text card is hidden and the field is cleared.
        assertEquals(2, ((FrameLayout) wish.findViewById(R.id.frm)).getChildCount());
        assertTrue(sticker.getWidth() > 0);
        assertEquals(View.GONE, wish.findViewById(R.id.card_main).getVisibility());
        assertEquals("", ((EditText) wish.findViewById(R.id.ET_text)).getText().toString());
    }

    @Test
    public void touchOutsideLeavesEditDragMovesStickerAndHandleDeletesIt() {
        WishActivity wish = openThirdCard();
        StickerView sticker = typeWish(wish);
        FrameLayout card = wish.findViewById(R.id.frm);
        // Where StickerView centres and fits the bitmap: its delete handle is the top-left corner.
        float scale = Math.min(1f, Math.min((float) sticker.getWidth() / wish.rootbitmap.getWidth(),
                (float) sticker.getHeight() / wish.rootbitmap.getHeight()));
        // Scale never exceeds 1, so the bitmap shrinks to fit but never grows. For example, a
        // 200-wide sticker and 400-wide bitmap give 0.5, and left = (200 - 200) / 2 = 0.
        float left = (sticker.getWidth() - wish.rootbitmap.getWidth() * scale) / 2;
        float top = (sticker.getHeight() - wish.rootbitmap.getHeight() * scale) / 2;

        // A tap on the card outside the sticker ends edit mode: the handle corner then only selects.
        touch(card, MotionEvent.ACTION_DOWN, 120, 10);
        touch(card, MotionEvent.ACTION_UP, 120, 10);
        idle();
        touch(card, MotionEvent.ACTION_DOWN, left, top);
        touch(card, MotionEvent.ACTION_UP, left, top);
        // Still two children: the corner tap removed nothing.
        assertEquals(2, card.getChildCount());

        // This press drags the sticker by 30 and 40, the pointer's own travel.
        touch(card, MotionEvent.ACTION_DOWN, 120, 160);
        touch(card, MotionEvent.ACTION_MOVE, 150, 200);
        touch(card, MotionEvent.ACTION_UP, 150, 200);
        touch(card, MotionEvent.ACTION_DOWN, left, top);
        assertEquals(2, card.getChildCount());

        // The handle now sits at the corner shifted by the drag; a press there removes the sticker
        // and shows the text card again.
        touch(card, MotionEvent.ACTION_DOWN, left + 30, top + 40);
        assertEquals(1, card.getChildCount());
        assertEquals(View.VISIBLE, wish.findViewById(R.id.card_main).getVisibility());
    }

    @Test
    public void saveWritesJpegOfCardAndStickerAndOpensShare() throws Exception {
        // The app sees mounted external storage, where earlierImages writes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] earlier = earlierImages();
        WishActivity wish = openThirdCard();
        typeWish(wish);
        // A styled sticker, left selected; transparent, so only its edit marks could show.
        wish.findViewById(R.id.btnaddtext).performClick();
        // Set before the result is handed back; a new ARGB_8888 bitmap starts fully transparent.
        ActivityAddText.capturedBitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        // Answers the add-text screen WishActivity started for a result, with RESULT_OK and no
        // data.
        shadowOf(wish).receiveResult(shadowOf(wish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();

        wish.findViewById(R.id.btn_save).performClick();
        idle();

        Intent share = shadowOf(wish).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("IMAGE_PATH"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BirthdaySongWithName"), saved.getParentFile());
        // Together with assertKept below, this shows the save took a name outside the earlier ones
        // and replaced none of them.
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        assertKept(earlier);
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(240, image.getWidth());
        int cardColour = BitmapFactory.decodeResource(wish.getResources(), R.drawable.wish_3).getPixel(5, 5);
        // The pixel at (5, 5) must still show the card drawable's colour, within the tolerance of
        // near.
        assertTrue(near(cardColour, image.getPixel(5, 5)));
        int text = 0;
        int handle = 0;
        int underline = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            int offCard = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getPixel(x, y);
                text += near(Color.BLACK, p) ? 1 : 0;
                // A row counts toward underline only if every one of its pixels differs from the
                // card colour.
                offCard += near(cardColour, p) ? 0 : 1;
                // The edit border and delete handle are not saved.
                handle += Color.red(p) < 100 && Color.blue(p) > 150 || Color.green(p) < 100 && Color.red(p) > 150 ? 1 : 0;
            }
            // The text field's underline would cross the whole card.
            underline += offCard == image.getWidth() ? 1 : 0;
        }
        // More than 20 near-black pixels show that the typed text was drawn into the image.
        assertTrue(text > 20);
        assertEquals(0, handle);
        assertEquals(0, underline);
    }

    @Test
    public void leavingTheCardGridClosesTheAdDialog() {
        ActivityController<Frame_Wish> wishes = Robolectric.buildActivity(Frame_Wish.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        wishes.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha; JPEG shifts colours
     * slightly, so exact equality would be too strict. For example, (10, 20, 30) against (30, 40,
     * 40) sums to 50, under 60, so it is near.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 60;
    }
}
