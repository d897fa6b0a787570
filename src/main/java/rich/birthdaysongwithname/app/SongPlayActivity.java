/*
 * Plays one bundled song, chosen by intent extras, on a loop, offers play/pause, save-to-storage
 * and share buttons, and fills a native ad slot. onCreate reads the song's display name and raw
 * resource id, creates and starts the MediaPlayer, then attaches three inner listener classes that
 * all read the activity's mediaPlayer, songName and songResId fields. The lifecycle methods keep
 * the player and the play button's icon in step: onPause pauses, onResume sets the icon from the
 * playing state, and onDestroy releases the player. Ad loading runs on its own: loadNativeAd
 * requests an ad, populateAdView binds its assets into an inflated layout, and the ad listener
 * shows or hides the surrounding card.
 */
package rich.birthdaysongwithname.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

public class SongPlayActivity extends AppCompatActivity {

    ImageButton playButton, downloadButton, shareButton;
    /**
     * Stays null when creation fails; the play listener checks for that, while onPause and
     * onResume rely on their catch blocks instead.
     */
    MediaPlayer mediaPlayer;
    String songName;
    /**
     * Raw resource id taken from the "SongPath" extra, or 0 when that extra is absent; download
     * and share both read it.
     */
    int songResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_song_play);
        // A permit-all policy stops StrictMode from flagging disk or network work on the main
        // thread, such as the synchronous file copy in the download listener.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        // The ad request is asynchronous, so the song setup below does not wait for it.
        loadNativeAd(nativeAdContainer);

        playButton = findViewById(R.id.start);

        downloadButton = findViewById(R.id.download);

        shareButton = findViewById(R.id.share);

        songName = getIntent().getStringExtra("SongName");

        songResId = getIntent().getIntExtra("SongPath", 0);

        try {
            // MediaPlayer.create returns a prepared player, so start() can follow directly. If
            // creation fails, the catch only logs, playback does not start and the play button
            // does nothing.
            mediaPlayer = MediaPlayer.create(SongPlayActivity.this, songResId);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();

            // The "pus" icon is shown while the song plays and "playnew" while it is paused.
            // Because this line is inside the try, the icon changes only when start succeeded.
            playButton.setImageResource(R.drawable.pus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareButton.setOnClickListener(new ShareClickListener());
        playButton.setOnClickListener(new PlayPauseClickListener());
        downloadButton.setOnClickListener(new DownloadClickListener());
    }


    /**
     * Binds a loaded native ad into adView. It shows either the video MediaView or the first
     * image, registers every asset view with adView, fills the text assets, and hides optional
     * assets the ad lacks. setNativeAd comes last, once every asset view has been registered.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController mediaContent = nativeAd.getVideoController();
        // The callback only calls the superclass, so the end of a video triggers nothing here.
        mediaContent.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // Only one of the two media views stays visible: the MediaView for video content,
        // otherwise the ImageView showing the first image of the ad's image list.
        if (mediaContent.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // The asset views must be registered before the getter casts below, which read them back
        // through adView.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets may be missing, so check before trying to display them.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price and store become INVISIBLE and keep their layout space, while the icon and star
        // rating become GONE and collapse.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // Runs in every case, so the advertiser text set just above stays off screen.
        adView.getAdvertiserView().setVisibility(View.GONE);

        // Called after all asset views are registered, so the ad is bound to the finished view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds an AdLoader for the ad unit id in the string resources and starts one request. When
     * an ad arrives, a fresh ad layout is inflated, filled by populateAdView, and swapped into
     * container. The listener controls the visibility of the separate card view cv_native_ad.
     */
    public void loadNativeAd(final LinearLayout container) {
        AdLoader.Builder builder = new AdLoader.Builder(SongPlayActivity.this, getString(R.string.admob_native_advance));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Inflated with no parent; container is emptied before the add, so a later load
                // replaces the earlier ad instead of stacking a second one.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unit_admob_med, null);
                populateAdView(nativeAd, adView);
                container.removeAllViews();
                container.addView(adView);
            }
        });

        // Default video options, passed to the loader through NativeAdOptions.
        VideoOptions requestOptions = new VideoOptions.Builder().build();

        NativeAdOptions.Builder mediaBuilder = new NativeAdOptions.Builder();
        mediaBuilder.setVideoOptions(requestOptions);
        builder.withNativeAdOptions(mediaBuilder.build());

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the whole card is hidden, not just the inner container.
                CardView cardViewContainer = findViewById(R.id.cv_native_ad);
                cardViewContainer.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                CardView cardViewContainer = findViewById(R.id.cv_native_ad);
                cardViewContainer.setVisibility(View.VISIBLE);
            }
        });


        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Toggles playback, and each branch sets the icon that matches the new state. The null check
     * covers a player that was never created in onCreate.
     */
    class PlayPauseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mediaPlayer == null) {
                return;
            }
            boolean isPlaying = mediaPlayer.isPlaying();
            if (isPlaying) {
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.playnew);
            } else {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.pus);
            }
        }
    }

    /**
     * Copies the raw resource to "<songName>.mp3" in a folder at the external storage root,
     * creating the folder when needed. A file of the same name is overwritten. A completed write
     * shows "Song Downloaded", a failed one "Song not downloaded".
     */
    class DownloadClickListener implements View.OnClickListener {
        /**
         * The resource is read with a single read into a buffer sized from available(), and that
         * buffer is then written to the file.
         */
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            try {
                File MusicDirectory = new File(Environment.getExternalStorageDirectory(), "BirthdaySongwithName");
                if (!MusicDirectory.exists()) {
                    MusicDirectory.mkdirs();
                }
                String PathString = MusicDirectory.getPath();

                // For example, songName "Happy" gives "<external
                // root>/BirthdaySongwithName/Happy.mp3"; a missing extra makes songName null,
                // which Java concatenates as "null.mp3".
                String fileNameEx = "/" + songName + ".mp3";
                FileOutputStream fileOutputstream = new FileOutputStream(PathString + fileNameEx);
                InputStream fis = getResources().openRawResource(songResId);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fileOutputstream.write(buffer);
                fileOutputstream.flush();
                fileOutputstream.close();
                fis.close();
                Toast.makeText(SongPlayActivity.this, "Song Downloaded", Toast.LENGTH_SHORT).show();
            } catch (IOException | RuntimeException exception) {
                Toast.makeText(SongPlayActivity.this, "Song not downloaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends an ACTION_SEND chooser with the subject, a text line and the song as an
     * android.resource stream Uri. Any exception is only printed, and no chooser appears.
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("audio/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String appName = getResources().getString(R.string.app_name);

                // The text line is the app name followed by the store page address built from this
                // package's name.
                String shareMessage = appName + " Created By : " + "https://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + "");
                // Find the raw resource name that belongs to the song's id
                String name = "";
                // Matches songResId against every public field of R.raw. The argument to getInt is
                // ignored because these fields are static. The loop does not stop at a match, so
                // the last matching field wins. With no match, name stays empty and the Uri ends
                // in "/raw/".
                Field[] flds = R.raw.class.getFields();
                for (int i = 0; i < flds.length; i++) {
                    if (songResId == flds[i].getInt(i)) {
                        name = flds[i].getName();
                    }
                }
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + getPackageName() + "/raw/" + name));
                // The logged Uri adds ".mp3", unlike the one placed in the intent.
                Log.e("myurl", "===>" + Uri.parse("android.resource://" + getPackageName() + "/raw/" + name + ".mp3"));
                startActivity(Intent.createChooser(sharingIntent, "Share Audio"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses whenever the activity leaves the foreground. A null player throws inside the try and
     * is only printed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.playnew);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player cannot be used again; the field is not cleared.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * On first launch onResume follows onCreate while the song plays, so the first branch only
     * re-sets the "pus" icon. When returning from onPause the player is already paused, so the
     * else branch runs, shows "playnew" and leaves playback stopped until the user presses play.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.pus);
            } else {
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.playnew);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
