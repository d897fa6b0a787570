/*
 * Tests the song-with-voice flow from ChoiceActivity. The song list stores the picked position and
 * opens RingdroidEditActivity to record; stopping the recording opens Activity_merge_all, which
 * joins song parts with the voice into an .mp3 in Birthdaysongs; saving then opens
 * AudioShareActivity. Screens pass state through the SharedPreferences files Login and file, which
 * the test reads directly. setUp collects every MediaPlayer as it is created, so the newest is
 * last in players, and it runs AsyncTask work inline. recordFor puts a bundled recording.m4a at
 * the path the recorder stored, and merge results are checked by track durations read with
 * mp4parser's MovieCreator.
 */
package rich.birthdaysongwithname.app.NEW_ACT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import rich.birthdaysongwithname.app.AudioShareActivity;
import rich.birthdaysongwithname.app.ChoiceActivity;
import rich.birthdaysongwithname.app.R;

/** Song list, recorder, merge and audio share, run from ChoiceActivity. */
@RunWith(RobolectricTestRunner.class)
public class SongWithVoiceTest {

    /**
     * Players in creation order; tests treat the last one as the current player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Birthdaysongs");
    /**
     * Merged outputs are the .mp3 files; the parts and the recording are .m4a.
     */
    private final FileFilter merged = f -> f.getName().endsWith(".mp3");

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Every source gets a 1500 ms duration, which the preview test relies on when it waits 2
        // seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // AsyncTask work runs on the calling thread as soon as it is executed; what it posts back
        // to the main looper still needs idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent is allowed; the screen then starts with a default one.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static View row(Activity activity, int list, int position) {
        // getChildAt counts laid-out rows from the first visible one, so indexes match list
        // positions only while the list is at the top.
        return ((ListView) activity.findViewById(list)).getChildAt(position);
    }

    private ListOfSongsActivity songList() {
        ChoiceActivity choice = start(ChoiceActivity.class, null);
        choice.findViewById(R.id.btn_song_with_name).performClick();
        return start(ListOfSongsActivity.class, shadowOf(choice).getNextStartedActivity());
    }

    /** Picks a song, records and stops; the committed recording stands for the voice. */
    private Intent recordFor(int position) throws Exception {
        ListOfSongsActivity list = songList();
        row(list, R.id.listview, position).performClick();
        Activity recorder = start(RingdroidEditActivity.class, shadowOf(list).getNextStartedActivity());
        recorder.findViewById(R.id.btn_record).performClick();
        recorder.findViewById(R.id.btn_stop).performClick();
        // Files.copy without REPLACE_EXISTING throws if a file already exists at the stored path,
        // so this needs the path to be free after stop.
        Files.copy(getClass().getResourceAsStream("/recording.m4a"),
                new File(prefs("file").getString("file2", null)).toPath());
        // The stop must have started the next screen; its intent is returned for the merge tests.
        return shadowOf(recorder).getNextStartedActivity();
    }

    private static long duration(File file) throws Exception {
        // Returns the first track's length in that track's own time-scale units; the merge test
        // adds such values directly.
        return MovieCreator.build(file.getPath()).getTracks().get(0).getDuration();
    }

    private static void assertLook(View row, boolean playing) {
        // Only the playing row shows its img_cell highlight.
        assertEquals(playing ? View.VISIBLE : View.GONE, row.findViewById(R.id.img_cell).getVisibility());
        if (playing) {
            idle();
            // Row and highlight are both 64dp high (Robolectric's screen is mdpi).
            assertArrayEquals(new int[] {64, 64}, new int[] {row.getHeight(), row.findViewById(R.id.img_cell).getHeight()});
        }
        ImageView play = row.findViewById(R.id.btn_play);
        // The play button shows l_pause while its row plays and l_play otherwise.
        assertEquals(playing ? R.drawable.l_pause : R.drawable.l_play,
                shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickedSongOpensRecorderWithItsPositionStored() {
        ListOfSongsActivity list = songList();
        // Four songs are listed.
        assertEquals(4, ((ListView) list.findViewById(R.id.listview)).getChildCount());
        row(list, R.id.listview, 2).performClick();
        // Position 2 is stored as the string "2" under both Login/position and file/audio.
        assertEquals("2", prefs("Login").getString("position", null));
        assertEquals("2", prefs("file").getString("audio", null));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), next.getComponent().getClassName());
        // The recorder is opened with the data string record.
        assertEquals("record", next.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics for the row's height
    public void playButtonPreviewsStopsAndSwitchesSongs() {
        ListOfSongsActivity list = songList();
        row(list, R.id.listview, 0).findViewById(R.id.btn_play).performClick();
        // The newest player is row 0's preview of raw happy1.
        MediaPlayer first = players.get(players.size() - 1);
        assertTrue(first.isPlaying());
        assertEquals(R.raw.happy1, shadowOf(first).getSourceResId());
        assertLook(row(list, R.id.listview, 0), true);

        row(list, R.id.listview, 1).findViewById(R.id.btn_play).performClick();
        idle();
        MediaPlayer second = players.get(players.size() - 1);
        // Playing row 1 must release the first player and make a new one for happpy_bday1, moving
        // the highlight across.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.raw.happpy_bday1, shadowOf(second).getSourceResId());
        assertLook(row(list, R.id.listview, 0), false);
        assertLook(row(list, R.id.listview, 1), true);

        row(list, R.id.listview, 1).findViewById(R.id.btn_play).performClick();
        // A second tap on the playing row pauses it.
        assertFalse(second.isPlaying());
        assertLook(row(list, R.id.listview, 1), false);

        row(list, R.id.listview, 1).findViewById(R.id.btn_play).performClick();
        // Playing again and letting 2 seconds pass outlasts the 1500 ms duration, so the song has
        // finished and the row is back to its idle look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(players.get(players.size() - 1).isPlaying());
        assertLook(row(list, R.id.listview, 1), false);
    }

    @Test
    public void recorderStoresPathAndOpensMerge() throws Exception {
        Intent next = recordFor(1);
        // The recording path the recorder stored points into Birthdaysongs.
        assertEquals(folder, new File(prefs("file").getString("file2", null)).getParentFile());
        assertEquals(Activity_merge_all.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mergeWritesOneFileOfTheSummedLengthAndListsIt() throws Exception {
        Activity_merge_all merge = start(Activity_merge_all.class, recordFor(1));
        // Exactly one merged .mp3 is written for the picked song.
        File[] out = folder.listFiles(merged);
        assertEquals(1, out.length);
        long parts = 0;
        // Its length must equal the lengths of 0.m4a, the recording and 1.m4a from the same folder
        // added together.
        for (String part : new String[] {"0.m4a", "recording.m4a", "1.m4a"}) {
            parts += duration(new File(folder, part));
        }
        assertEquals(parts, duration(out[0]));

        View row = row(merge, R.id.listview, 0);
        // The merged row for song 1 is titled Bar Bar din ye aye.
        assertEquals("Bar Bar din ye aye", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.btn_play).performClick();
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        row.findViewById(R.id.btn_play).performClick();
        assertFalse(player.isPlaying());
        // After pausing, the subtitle colour must be 0xbf000000.
        assertEquals(0xbf000000, ((TextView) row.findViewById(R.id.subtitle)).getCurrentTextColor());

        // A tap on the row stops the song; its play button then plays it again.
        row.findViewById(R.id.btn_play).performClick();
        // As on a device, a released player throws when asked.
        shadowOf(players.get(players.size() - 1)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ((ListView) merge.findViewById(R.id.listview)).performItemClick(row, 0, 0);
        row.findViewById(R.id.btn_play).performClick();
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void createMergesTheRecordingWithAnotherSong() throws Exception {
        Activity_merge_all merge = start(Activity_merge_all.class, recordFor(1));
        // Create on row 2 of the all-songs list merges the same recording with that song.
        row(merge, R.id.listview_all, 2).findViewById(R.id.btn_create).performClick();
        idle();
        // A second .mp3 is written and listed as row 1, and the all-songs list must then hold two
        // entries.
        assertEquals(2, folder.listFiles(merged).length);
        assertEquals("Remix song of Happy Birthday",
                ((TextView) row(merge, R.id.listview, 1).findViewById(R.id.title)).getText().toString());
        assertEquals(2, ((ListView) merge.findViewById(R.id.listview_all)).getCount());
    }

    @Test
    public void saveOpensAudioShareWhichSendsTheFile() throws Exception {
        Activity_merge_all merge = start(Activity_merge_all.class, recordFor(0));
        // Save on the merged row opens the share screen, which must show the song's title.
        row(merge, R.id.listview, 0).findViewById(R.id.btn_save).performClick();
        AudioShareActivity share = start(AudioShareActivity.class, shadowOf(merge).getNextStartedActivity());
        assertEquals("Happy Birthday Song",
                ((TextView) share.findViewById(R.id.tv_song_title)).getText().toString());
        share.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The file sent is the only merged .mp3.
        assertEquals(Uri.fromFile(folder.listFiles(merged)[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void songFolderThatCannotBeMadeSaysSomethingWrong() throws Exception {
        Intent toMerge = recordFor(0);
        // After recording, the folder is emptied and replaced by an empty plain file of the same
        // name, so the merge screen cannot make the folder.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        Files.write(folder.toPath(), new byte[0]);
        Activity_merge_all merge = start(Activity_merge_all.class, toMerge);
        // The merge screen then shows the toast something wrong and lists nothing.
        assertEquals("something wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) merge.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void missingOrUnreadableRecordingLeavesNoMergedFile() throws Exception {
        Intent toMerge = recordFor(0);
        File recording = new File(prefs("file").getString("file2", null));
        // First the recording is deleted, then an empty file takes its place; each pass opens a
        // new merge screen from the same intent.
        for (boolean missing : new boolean[] {true, false}) {
            if (missing) {
                recording.delete();
            } else {
                Files.write(recording.toPath(), new byte[0]);
            }
            Activity_merge_all merge = start(Activity_merge_all.class, toMerge);
            // Neither case may leave a merged .mp3 or a merged row; the all-songs list still shows
            // three rows, and rl_progressbar_main is gone.
            assertEquals(0, folder.listFiles(merged).length);
            assertEquals(0, ((ListView) merge.findViewById(R.id.listview)).getCount());
            assertEquals(3, ((ListView) merge.findViewById(R.id.listview_all)).getChildCount());
            assertEquals(View.GONE, merge.findViewById(R.id.rl_progressbar_main).getVisibility());
        }
    }
}
