/*
 * Hosts the saved-image gallery fragment and the saved-song list fragment, each in its own
 * container.
 */
package rich.birthdaysongwithname.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.ImageGalleryFragment;
import app.gallery.SongListFragment;

/**
 * My creations: the saved images above, the saved songs below.
 */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // Only on a fresh start: after recreation the fragment manager restores both fragments,
        // and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.images_container, new ImageGalleryFragment())
                    .add(R.id.songs_container, new SongListFragment())
                    .commit();
        }
    }
}
