/*
 * Builds the start screen. On creation it asks once for storage and microphone access if either is
 * missing, then wires each button to start a fixed intent. Two of those intents carry extras: the
 * player gets the bundled birthday song's name and raw id, and the photo-frame maker gets a
 * starting frame drawable.
 */
package rich.birthdaysongwithname.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import rich.birthdaysongwithname.app.Cake.Frame_Cake;
import rich.birthdaysongwithname.app.Cake.Frame_ImageMaker;
import rich.birthdaysongwithname.app.Cake.Frame_Wish;
import rich.birthdaysongwithname.app.NEW_ACT.ListOfSongsActivity;
import rich.birthdaysongwithname.app.quotes.BdayStatusActivity;

/**
 * The start screen: one button for each part of the app.
 */
public class ChoiceActivity extends AppCompatActivity {

    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);

        // Stops at the first missing permission and asks for the whole array in one request with
        // code 1; when both are already granted no dialog appears.
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS, 1);
                break;
            }
        }

        open(R.id.btn_song_with_name, new Intent(this, ListOfSongsActivity.class));
        Intent song = new Intent(this, SongPlayActivity.class);
        song.putExtra("SongName", "Happy Birthday Song");
        song.putExtra("SongPath", R.raw.happy1);
        open(R.id.btn_birthday_song, song);
        open(R.id.btn_cake_frames, new Intent(this, Frame_Cake.class));
        Intent photoFrame = new Intent(this, Frame_ImageMaker.class);
        photoFrame.putExtra("image", R.drawable.f1);
        open(R.id.btn_photo_frames, photoFrame);
        open(R.id.btn_wishes, new Intent(this, Frame_Wish.class));
        open(R.id.btn_status, new Intent(this, BdayStatusActivity.class));
        open(R.id.btn_my_creations, new Intent(this, MyCreationActivity.class));
    }

    /**
     * Each intent is built once in onCreate and reused on every tap of its button, so every launch
     * carries the extras set before this call.
     */
    private void open(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }
}
