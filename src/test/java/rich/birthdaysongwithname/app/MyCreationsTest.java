/*
 * Tests for MyCreationActivity's image and song lists and for SongPlayActivity, each opened from
 * its ChoiceActivity button. saveCreations fills the images folder BirthdaySongWithName and the
 * songs folder Birthdaysongs on external storage with zero-filled files. Their sizes and
 * extensions decide which rows appear: only a.jpg, b.png, 1.mp3 and 2.mp3 are expected. The
 * creations screen is built lazily by list and then shared by the row, dialog and share helpers
 * for the rest of the test, so a test can change files on disk before its first row lookup. Player
 * tests register a 1500 ms media info for every source with ShadowMediaPlayer.
 */
package rich.birthdaysongwithname.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import rich.birthdaysongwithname.app.NEW_ACT.ListOfSongsActivity;

/** My images, my songs (MyCreationActivity) and the song player, from ChoiceActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {
    /**
     * Folders for saved images and songs, set by saveCreations before each test.
     */
    File images, songs;

    @Before
    public void saveCreations() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        File root = Environment.getExternalStorageDirectory();
        images = new File(root, "BirthdaySongWithName");
        songs = new File(root, "Birthdaysongs");
        // Sizes sit either side of the limit: c.png and 3.mp3 hold exactly 1024 bytes and are
        // expected to be left out, as is d.txt, while the 2000- and 3000-byte files are listed.
        write(images, "a.jpg", 2000);
        write(images, "b.png", 3000);
        write(images, "c.png", 1024);
        write(images, "d.txt", 2000);
        write(songs, "1.mp3", 2000);
        write(songs, "2.mp3", 2000);
        write(songs, "3.mp3", 1024);
    }

    /**
     * Makes the folder first if needed; the file holds size zero bytes and replaces any earlier
     * file of that name.
     */
    static void write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), new byte[size]);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T open(int button, Class<T> screen) {
        ChoiceActivity choice = Robolectric.setupActivity(ChoiceActivity.class);
        choice.findViewById(button).performClick();
        // The screen is built from the intent the click started, then the looper is idled so work
        // posted during setup has run before the test looks.
        T activity = Robolectric.buildActivity(screen, shadowOf(choice).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    MyCreationActivity creations;

    View list(int container) {
        // Created once per test on first use; later calls reuse the same screen.
        if (creations == null) {
            creations = open(R.id.btn_my_creations, MyCreationActivity.class);
        }
        // Both containers hold a RecyclerView with the id rv_image_creation, so the search must
        // start from the container to reach the right list.
        return creations.findViewById(container);
    }

    View imageRow(int index) {
        return ((RecyclerView) list(R.id.images_container).findViewById(R.id.rv_image_creation)).getChildAt(index);
    }

    View songRow(int index) {
        return ((RecyclerView) list(R.id.songs_container).findViewById(R.id.rv_image_creation)).getChildAt(index);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void yes() {
        // Presses the positive button of the newest alert dialog, then idles so any work it posts
        // has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void popup(View row, int item) {
        row.findViewById(R.id.main_cre).performClick();
        // The row's main_cre view opens a popup whose content is a ListView; the item is clicked
        // by position, with the same value as its id.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, item, item);
    }

    Intent shared() {
        // Share actions start a chooser; this returns the send intent wrapped in its EXTRA_INTENT.
        return shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void bothListsShowSavedFilesOverOneKibNewestNameFirst() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        // Every player made while the lists bind is collected, so the test can check that all of
        // them ended up released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The images list must hold two items, in descending name order.
        assertEquals(2, ((RecyclerView) list(R.id.images_container).findViewById(R.id.rv_image_creation)).getAdapter().getItemCount());
        assertEquals("Name  :  b.png", text(imageRow(0), R.id.txtTitle));
        // b.png holds 3000 bytes: 3000 / 1024 = 2.9297..., shown with two decimals as 2.93 KiB.
        assertEquals("Size  :  2.93 KiB", text(imageRow(0), R.id.img_size));
        assertEquals("Name  :  a.jpg", text(imageRow(1), R.id.txtTitle));
        // noimage stays hidden while the list has rows.
        assertEquals(View.GONE, list(R.id.images_container).findViewById(R.id.noimage).getVisibility());
        assertEquals(2, ((RecyclerView) list(R.id.songs_container).findViewById(R.id.rv_image_creation)).getAdapter().getItemCount());
        assertEquals("2.mp3", text(songRow(0), R.id.tvsongname));
        assertEquals("1.mp3", text(songRow(1), R.id.tvsongname));
        // Song rows hold no player once bound.
        assertEquals(2, players.size());
        // Each created player must be in the END state, that is, released.
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void imageShareSendsTappedFileAndPreviewIsFullWidth() {
        // Row 1 is a.jpg, since rows run b.png then a.jpg.
        imageRow(1).findViewById(R.id.imgShare).performClick();
        assertEquals(Uri.fromFile(new File(images, "a.jpg")), shared().getParcelableExtra(Intent.EXTRA_STREAM));

        imageRow(0).findViewById(R.id.iv_creationimage).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // The preview dialog's image must be exactly as wide as the screen in pixels.
        assertEquals(creations.getResources().getDisplayMetrics().widthPixels,
                preview.findViewById(R.id.iv_creationzoom).getLayoutParams().width);
    }

    @Test
    public void imageDeleteRemovesFileAndRowUntilEmptyViewLeadsHome() {
        // Songs are deleted before the first row lookup creates the screen, so the songs list
        // opens empty.
        for (File song : songs.listFiles()) {
            song.delete();
        }
        imageRow(0).findViewById(R.id.imgDelete).performClick();
        yes();
        assertFalse(new File(images, "b.png").exists());
        // With b.png gone, a.jpg moves up to row 0.
        assertEquals("Name  :  a.jpg", text(imageRow(0), R.id.txtTitle));
        assertEquals(View.GONE, list(R.id.images_container).findViewById(R.id.noimage).getVisibility());

        imageRow(0).findViewById(R.id.imgDelete).performClick();
        yes();
        assertFalse(new File(images, "a.jpg").exists());
        // The last delete empties the list and shows noimage.
        assertEquals(View.VISIBLE, list(R.id.images_container).findViewById(R.id.noimage).getVisibility());

        assertEquals(View.VISIBLE, list(R.id.songs_container).findViewById(R.id.noimage).getVisibility());
        // The songs container's create link opens the song list; the images container's link
        // returns to ChoiceActivity and finishes this screen.
        list(R.id.songs_container).findViewById(R.id.txtcreatenew).performClick();
        assertEquals(ListOfSongsActivity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
        list(R.id.images_container).findViewById(R.id.txtcreatenew).performClick();
        assertEquals(ChoiceActivity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creations.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageSetAsWallpaperGivesTappedFileToWallpaperManager() throws Exception {
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // Every pixel gets its own colour, so another picture would not compare equal.
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                picture.setPixel(x, y, Color.rgb(x * 2, y * 2, 128));
            }
        }
        // The gradient replaces a.jpg's zero bytes with a real JPEG at quality 100; native
        // graphics mode is needed for real pixels.
        try (FileOutputStream out = new FileOutputStream(new File(images, "a.jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        imageRow(1).findViewById(R.id.imgSetAS).performClick();
        yes();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(creations)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper is compared with a fresh decode of the same file, so JPEG loss does not
        // matter, but every pixel must match.
        assertTrue(BitmapFactory.decodeFile(new File(images, "a.jpg").getPath()).sameAs(wallpaper));
    }

    @Test
    public void songCardOpensPlayerAndMenuSharesTappedSong() {
        songRow(0).findViewById(R.id.cv_main).performClick();
        Intent view = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        assertEquals(Uri.fromFile(new File(songs, "2.mp3")), view.getData());

        // Menu item 1 shares row 1, which is 1.mp3.
        popup(songRow(1), 1);
        Intent share = shared();
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.fromFile(new File(songs, "1.mp3")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void songMenuSetsRingtoneAndDeletesAfterAsking() {
        // Menu item 2, once confirmed, sets 2.mp3's file URI as the system ringtone setting.
        popup(songRow(0), 2);
        yes();
        assertEquals(Uri.fromFile(new File(songs, "2.mp3")).toString(), Settings.System.getString(creations.getContentResolver(), Settings.System.RINGTONE));

        // Menu item 0, once confirmed, deletes the file; 1.mp3 moves up and no second row is left.
        popup(songRow(0), 0);
        yes();
        assertFalse(new File(songs, "2.mp3").exists());
        assertEquals("1.mp3", text(songRow(0), R.id.tvsongname));
        assertNull(songRow(1));
    }

    SongPlayActivity player() {
        // Opening through the birthday song button gives the player SongPath happy1 and the title
        // Happy Birthday Song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        return open(R.id.btn_birthday_song, SongPlayActivity.class);
    }

    static int icon(SongPlayActivity player) {
        // Gives the resource id the play button's drawable was created from, which tells the pause
        // icon pus from the play icon playnew.
        return shadowOf(player.playButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerLoopsBundledSongAndPausesAndResumes() {
        SongPlayActivity player = player();
        // The bundled song starts playing on its own and loops.
        assertTrue(player.mediaPlayer.isPlaying());
        assertTrue(player.mediaPlayer.isLooping());
        assertEquals(R.drawable.pus, icon(player));

        player.playButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playnew, icon(player));

        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pus, icon(player));
    }

    @Test
    public void playerWithoutSongIgnoresButtonsAndFreesSongAtDestroy() {
        // Started with no intent extras, so there is no SongPath; play does nothing, and download
        // only shows a toast.
        SongPlayActivity empty = Robolectric.buildActivity(SongPlayActivity.class).setup().get();
        empty.playButton.performClick();
        empty.downloadButton.performClick();
        assertEquals("Song not downloaded", ShadowToast.getTextOfLatestToast());

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        // With a SongPath set, destroying the activity must release its player to the END state.
        ActivityController<SongPlayActivity> played = Robolectric.buildActivity(SongPlayActivity.class,
                new Intent().putExtra("SongPath", R.raw.happy1)).setup();
        MediaPlayer song = played.get().mediaPlayer;
        played.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
    }

    @Test
    public void playerDownloadsSongBytesAndSharesItsRawResource() throws Exception {
        SongPlayActivity player = player();
        player.downloadButton.performClick();
        // Download copies the raw resource's bytes into BirthdaySongwithName, spelled with a
        // lower-case w unlike the images folder, under the song's title.
        File saved = new File(Environment.getExternalStorageDirectory(), "BirthdaySongwithName/Happy Birthday Song.mp3");
        assertArrayEquals(player.getResources().openRawResource(R.raw.happy1).readAllBytes(), Files.readAllBytes(saved.toPath()));

        player.shareButton.performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share sends the raw resource's android.resource URI, not the downloaded file.
        assertEquals(Uri.parse("android.resource://rich.birthdaysongwithname.app/raw/happy1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
