/*
 * Drives the add-text screen under Robolectric with native graphics, so bitmaps hold real pixels.
 * One test follows text from the wish card's add-text button through styling, size and done. It
 * then checks the captured picture and the sticker the card shows. The others check that the two
 * shadow buttons alternate and that empty text is refused.
 */
package rich.birthdaysongwithname.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityAddTextTest {

    /**
     * Opens a tool's list, then clicks the item at the given position in the list's first child,
     * the row that holds the items. The idle call in between lets the list lay out its items
     * first.
     */
    static void tapItem(Activity activity, int tool, int list, int position) {
        activity.findViewById(tool).performClick();
        WishActivityTest.idle();
        ((ViewGroup) ((ViewGroup) activity.findViewById(list)).getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void doneReturnsStyledTextThatWishActivityAddsAsSticker() {
        WishActivity wish = WishActivityTest.openThirdCard();
        wish.findViewById(R.id.btnaddtext).performClick();
        ShadowActivity.IntentForResult request = shadowOf(wish).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);
        ActivityAddText addText = Robolectric.buildActivity(ActivityAddText.class, request.intent).setup().get();
        WishActivityTest.idle();
        TextView preview = addText.findViewById(R.id.tvshow);
        int[] colours = addText.getResources().getIntArray(R.array.textcolor);

        ((EditText) addText.findViewById(R.id.ettextadd)).setText("Hi");
        // Save copies the typed text into the preview; the checks that follow read the preview,
        // not the edit field.
        addText.findViewById(R.id.ivsavetext).performClick();
        assertEquals("Hi", preview.getText().toString());
        Typeface before = preview.getTypeface();
        tapItem(addText, R.id.ivfont, R.id.lvfont, 1);
        assertNotEquals(before, preview.getTypeface());
        tapItem(addText, R.id.ivtxtcolor, R.id.lvtextcolor, 2);
        assertEquals(colours[2], preview.getCurrentTextColor());
        tapItem(addText, R.id.ivtextback, R.id.lvtextbackcolor, 7);
        assertEquals(colours[7], ((ColorDrawable) preview.getBackground()).getColor());
        addText.findViewById(R.id.ivsetsize).performClick();
        ((SeekBar) addText.findViewById(R.id.sb_value_size)).setProgress(60);
        assertEquals(60f, preview.getTextSize(), 0.1f);
        WishActivityTest.idle();
        // The width is read after idling, so the preview is laid out at its new size; the captured
        // picture must match it.
        int width = preview.getWidth();

        addText.findViewById(R.id.ivdone).performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        Bitmap picture = ActivityAddText.capturedBitmap;
        assertEquals(width, picture.getWidth());
        // The corner pixel holds the chosen background colour, so the capture includes the
        // background and not just the glyphs.
        assertEquals(colours[7], picture.getPixel(2, 2));

        // The result intent carries no data, so what the card then shows cannot come from result
        // extras.
        shadowOf(wish).receiveResult(request.intent, Activity.RESULT_OK, null);
        WishActivityTest.idle();
        FrameLayout card = wish.findViewById(R.id.frm);
        // The sticker is the second child; it is drawn alone below so that only its own pixels are
        // counted.
        assertEquals(2, card.getChildCount());
        Bitmap shown = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.getChildAt(1).draw(new Canvas(shown));
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        int background = 0;
        for (int pixel : pixels) {
            background += pixel == colours[7] ? 1 : 0;
        }
        // The picture is shown at twice its size (fitted to the card, which is wider).
        assertTrue(background > picture.getWidth() * picture.getHeight());
    }

    @Test
    public void shadowButtonsAlternate() {
        ActivityAddText addText = Robolectric.buildActivity(ActivityAddText.class).setup().get();
        TextView preview = addText.findViewById(R.id.tvshow);

        addText.findViewById(R.id.ivshadow).performClick();
        assertEquals(5f, preview.getShadowDx(), 0f);
        assertFalse(addText.findViewById(R.id.ivshadow).isShown());
        addText.findViewById(R.id.ivshadow2).performClick();
        assertEquals(1f, preview.getShadowDx(), 0f);
        assertTrue(addText.findViewById(R.id.ivshadow).isShown());
    }

    @Test
    public void emptyTextIsRefusedBySaveAndDone() {
        ActivityAddText addText = Robolectric.buildActivity(ActivityAddText.class).setup().get();

        addText.findViewById(R.id.ivsavetext).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) addText.findViewById(R.id.tvshow)).getText().toString());
        // Cleared so the next check sees the toast from done, not the one left by save.
        ShadowToast.reset();

        addText.findViewById(R.id.ivdone).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());
    }
}
