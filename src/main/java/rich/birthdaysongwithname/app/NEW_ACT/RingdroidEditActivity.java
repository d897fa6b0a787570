/*
 * Handles one recording per screen. The record button builds and starts a MediaRecorder that
 * writes recording.m4a in the app's folder on external storage. The stop button finalises the
 * file, saves its path, opens the merge screen and closes this one. Stop is enabled only once a
 * recording is running, and record is disabled from then on; onDestroy releases a recorder left
 * running.
 */
package rich.birthdaysongwithname.app.NEW_ACT;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

import rich.birthdaysongwithname.app.R;

/**
 * Records the user's voice as AAC in MPEG-4, in the format of the bundled song halves so the
 * merge can append them. On stop the path is stored under preferences "file", key "file2", and
 * the merge screen opens.
 */
public class RingdroidEditActivity extends AppCompatActivity {

    static final int SAMPLE_RATE = 44100;
    static final int CHANNELS = 2;

    private MediaRecorder recorder;
    String recordingPath;
    TextView statusText;
    View recordButton, stopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        statusText = findViewById(R.id.tv_record_status);
        recordButton = findViewById(R.id.btn_record);
        stopButton = findViewById(R.id.btn_stop);
        // Disabled until a start succeeds, because stopRecording assumes a recorder exists.
        stopButton.setEnabled(false);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecording();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
            }
        });
    }

    private void startRecording() {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.appName);
        // The result of mkdirs is ignored: an existing folder is fine, and a folder that cannot be
        // made shows up as a failure in the try below.
        folder.mkdirs();
        // The name is fixed, so each recording overwrites the last one.
        recordingPath = new File(folder, "recording.m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then output format, then encoder and its
        // settings, then output file, and only then prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(SAMPLE_RATE);
        recorder.setAudioChannels(CHANNELS);
        recorder.setOutputFile(recordingPath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("Ringdroid", e.toString());
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
            return;
        }
        recordButton.setEnabled(false);
        stopButton.setEnabled(true);
        statusText.setText("Recording...");
    }

    private void stopRecording() {
        recorder.stop();
        recorder.release();
        recorder = null;
        // apply updates the in-memory preferences at once, so the path is already there for the
        // screen started next, before it reaches disk.
        getSharedPreferences("file", MODE_PRIVATE).edit().putString("file2", recordingPath).apply();
        startActivity(new Intent(this, Activity_merge_all.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.release();
        }
    }
}
