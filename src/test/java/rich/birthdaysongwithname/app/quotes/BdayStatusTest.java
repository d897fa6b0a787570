/*
 * Tests the birthday status screens. openGrid reaches BdayStatusActivity from ChoiceActivity's
 * status button, and openList opens BdayStatus_ListActivity for a name passed as the "SongName"
 * extra. row lays the list out so view holders exist for reading text and pressing buttons. The
 * tests cover the 12 names each opening their own list, copying, sharing through a chooser and the
 * fallback for an unknown name.
 */
package rich.birthdaysongwithname.app.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rich.birthdaysongwithname.app.AppConfig;
import rich.birthdaysongwithname.app.ChoiceActivity;
import rich.birthdaysongwithname.app.R;

/** Birthday status messages, from the launcher's button to copy and share. */
@RunWith(RobolectricTestRunner.class)
public class BdayStatusTest {

    static Activity open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs anything queued on the main looper while the activity started, before the caller
        // looks at its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The launcher's status button opens the grid. */
    static BdayStatusActivity openGrid() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Activity choice = open(ChoiceActivity.class, null);
        choice.findViewById(R.id.btn_status).performClick();
        return (BdayStatusActivity) open(BdayStatusActivity.class,
                shadowOf(choice).getNextStartedActivity());
    }

    static RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_songList);
        list.scrollToPosition(position);
        // A RecyclerView creates view holders only when laid out; unspecified measure specs (0)
        // and a 320 by 470 layout give it a size, and the holder is null if the position still is
        // not on screen.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(position);
    }

    static BdayStatus_ListActivity openList(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdayStatus_ListActivity.class);
        return (BdayStatus_ListActivity) open(BdayStatus_ListActivity.class, intent.putExtra("SongName", name));
    }

    static String text(Activity activity, int position) {
        return ((TextView) row(activity, position).itemView.findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void everyRecipientOpensItsOwnStatuses() {
        BdayStatusActivity grid = openGrid();
        RecyclerView names = grid.findViewById(R.id.rv_songList);
        assertEquals(12, names.getAdapter().getItemCount());
        Set<String> firstStatuses = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            String name = text(grid, i);
            // Each click records an intent that is then opened by hand, as Robolectric starts
            // nothing itself.
            row(grid, i).itemView.performClick();
            Intent started = shadowOf(grid).getNextStartedActivity();
            assertEquals(BdayStatus_ListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(name, started.getStringExtra("SongName"));
            Activity list = open(BdayStatus_ListActivity.class, started);
            RecyclerView statuses = list.findViewById(R.id.rv_songList);
            // The name is the failure message, so an empty list names its recipient.
            assertTrue(name, statuses.getAdapter().getItemCount() > 0);
            firstStatuses.add(text(list, 0));
        }
        // each name maps to its own asset
        assertEquals(12, firstStatuses.size());
    }

    @Test
    public void copyPutsTheTappedStatusOnTheClipboard() {
        BdayStatus_ListActivity list = openList("Mother");
        row(list, 1).itemView.findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // Compared against row 1's own text, so the check does not depend on the asset's wording.
        assertEquals(text(list, 1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheUrlAndTheStatus() {
        BdayStatus_ListActivity list = openList("Wife");
        row(list, 2).itemView.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text starts with the store URL, a blank line, then the status; startsWith
        // allows anything after.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(AppConfig.PLAY_STORE_URL + "\n\n" + text(list, 2)));
    }

    @Test
    public void anUnlistedNameFallsBackToBestFriend() throws Exception {
        BdayStatus_ListActivity list = openList("Grandma");
        InputStream in = list.getAssets().open("bestFriend.json");
        // The \A delimiter matches only at the start of input, so next() returns the whole file as
        // one token.
        String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        String first = new JSONObject(json).getJSONArray("status_data").getJSONObject(0).getString("status");
        // Grandma has no list of her own, so the first row must show bestFriend.json's first
        // status.
        assertEquals(first, text(list, 0));
    }
}
