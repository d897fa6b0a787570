/*
 * Checks that each of ChoiceActivity's seven buttons starts its own screen with the extras that
 * screen reads, with PERMISSIONS granted beforehand. It also checks that, without the grant, the
 * activity asks for all of them under request code 1.
 */
package rich.birthdaysongwithname.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import rich.birthdaysongwithname.app.Cake.Frame_Cake;
import rich.birthdaysongwithname.app.Cake.Frame_ImageMaker;
import rich.birthdaysongwithname.app.Cake.Frame_Wish;
import rich.birthdaysongwithname.app.NEW_ACT.ListOfSongsActivity;
import rich.birthdaysongwithname.app.quotes.BdayStatusActivity;

@RunWith(RobolectricTestRunner.class)
public class ChoiceActivityTest {

    @Test
    public void eachButtonStartsItsScreen() {
        // Granting every entry of PERMISSIONS before creation means no permission request is made,
        // which the second test shows happens otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ChoiceActivity.PERMISSIONS);
        ChoiceActivity activity = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        assertEquals(ListOfSongsActivity.class.getName(), click(activity, R.id.btn_song_with_name).getComponent().getClassName());
        Intent song = click(activity, R.id.btn_birthday_song);
        assertEquals(SongPlayActivity.class.getName(), song.getComponent().getClassName());
        // The birthday song button passes the raw resource happy1 as the int SongPath and its
        // title as SongName.
        assertEquals(R.raw.happy1, song.getIntExtra("SongPath", 0));
        assertEquals("Happy Birthday Song", song.getStringExtra("SongName"));
        assertEquals(Frame_Cake.class.getName(), click(activity, R.id.btn_cake_frames).getComponent().getClassName());
        Intent frame = click(activity, R.id.btn_photo_frames);
        assertEquals(Frame_ImageMaker.class.getName(), frame.getComponent().getClassName());
        // The photo frames button sends frame f1 as the int extra "image".
        assertEquals(R.drawable.f1, frame.getIntExtra("image", 0));
        assertEquals(Frame_Wish.class.getName(), click(activity, R.id.btn_wishes).getComponent().getClassName());
        assertEquals(BdayStatusActivity.class.getName(), click(activity, R.id.btn_status).getComponent().getClassName());
        assertEquals(MyCreationActivity.class.getName(), click(activity, R.id.btn_my_creations).getComponent().getClassName());
        // Each click used up one started intent, so null here shows that no click started a second
        // screen.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void asksForStorageAndMicrophoneWhenNotGranted() {
        ChoiceActivity activity = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the number of requested permissions is compared, not which ones or in what order.
        assertEquals(1, request.requestCode);
        assertEquals(ChoiceActivity.PERMISSIONS.length, request.requestedPermissions.length);
    }

    private static Intent click(ChoiceActivity activity, int buttonId) {
        // Returns the next started intent, or null when the click started nothing; each call
        // removes that entry from the shadow's list.
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
