package rich.birthdaysongwithname.app.SplashExit.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import rich.birthdaysongwithname.app.R;

/**
 * Shows the image saved at the "IMAGE_PATH" extra and shares it.
 */
public class ShareActivity extends AppCompatActivity {

    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // As the gallery does: lets the file:// URI below leave the app on Android 7 and later.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        imagePath = getIntent().getStringExtra("IMAGE_PATH");
        ImageView imageView = findViewById(R.id.iv_share_image);
        imageView.setImageURI(Uri.parse(imagePath));

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                startActivity(Intent.createChooser(share, "Share Image using"));
            }
        });
    }
}
