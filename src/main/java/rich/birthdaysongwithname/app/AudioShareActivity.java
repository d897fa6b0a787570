package rich.birthdaysongwithname.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Shows the title of a saved song ("title" extra) and shares its file ("filepath" extra).
 */
public class AudioShareActivity extends AppCompatActivity {

    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_share);
        // As the gallery does: lets the file:// URI below leave the app on Android 7 and later.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        filePath = getIntent().getStringExtra("filepath");
        ((TextView) findViewById(R.id.tv_song_title)).setText(getIntent().getStringExtra("title"));

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                startActivity(Intent.createChooser(share, "Share Audio using"));
            }
        });
    }
}
