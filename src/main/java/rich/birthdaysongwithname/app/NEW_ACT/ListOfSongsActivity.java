/*
 * Shows four bundled birthday songs in a list, plays one at a time through a single shared
 * MediaPlayer, and opens RingdroidEditActivity for the song whose row is tapped. onCreate builds
 * the Song list from songTitles, whose indexes match songResIds, and attaches the inner
 * SongAdapter. It also starts a Facebook interstitial behind a five-second progress dialog and an
 * AdMob native ad. The adapter and the activity share mediaPlayer and playingIndex: playSong swaps
 * the player, and getView reads both to decide which row looks like it is playing. Each onResume
 * loads a new AdMob interstitial, which a row tap shows after launching the editor.
 */
package rich.birthdaysongwithname.app.NEW_ACT;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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

import java.util.ArrayList;
import java.util.List;

import rich.birthdaysongwithname.app.R;
import rich.birthdaysongwithname.app.NEW_ACT.VoiceSong.Song;

public class ListOfSongsActivity extends AppCompatActivity {

    /*AD*/
    private InterstitialAd fbInterstitialAd;
    /**
     * Created in loadFacebookInterstitial, which onCreate calls, so onDestroy can dismiss it
     * without a null check.
     */
    private ProgressDialog adProgressDialog;
    /**
     * Replaced on every onResume and set to null once the ad closes or fails to load, so
     * showInterstitialAd never shows the same ad twice.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /*LAYOUT*/
    private ListView songListView;
    /**
     * Index into songResIds of the song last started by a play button, 0 until then; it only marks
     * a row as playing while mediaPlayer.isPlaying() is also true.
     */
    int playingIndex;
    LinearLayout backLayout;

    /*MEDIAPLAYER*/
    private MediaPlayer mediaPlayer;
    /**
     * Filled in onCreate with one Song per entry of songTitles, in the same order, so a row
     * position is also an index into songResIds.
     */
    ArrayList<Song> songList = new ArrayList<>();
    /**
     * Stays null until onCreate builds it; the completion listener in playSong and the play button
     * handler call notifyDataSetChanged on it.
     */
    SongAdapter songAdapter = null;
    //HardCoded
    int[] songResIds = {
            R.raw.happy1,
            R.raw.happpy_bday1,
            R.raw.girl_wish1,
            R.raw.remix1,
    };

    /**
     * Must keep the same length and order as songResIds: the adapter makes one row per title, and
     * playSong(position) plays songResIds[position], so row 2, "Happy Birthday to you ", plays
     * R.raw.girl_wish1.
     */
    String[] songTitles = {
            "Happy Birthday Song", "Bar Bar din ye aye",
            "Happy Birthday to you ", "Remix song of Happy Birthday"
    };

    /**
     * Makes a new AdMob interstitial, starts its load and attaches a listener; onResume calls it,
     * so the field always refers to the most recent request.
     */
    private void loadInterstitialAd(final Context context) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A closed ad cannot be shown again, so the field is cleared until the next
                // onResume loads a new one.
                adMobInterstitial = null;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adMobInterstitial = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Fills an inflated ad_unit_admob_small view with the assets of a loaded native ad. The layout
     * must contain every asset id looked up here, because the casts and setVisibility calls below
     * run without null checks.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // The video controller is read first because hasVideoContent() decides whether the media
        // view or the image view holds the main asset.
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Video ads go into the media view, others show their first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // Non-video ads are expected to carry at least one image; an empty list makes
            // images.get(0) throw IndexOutOfBoundsException.
            List<NativeAd.Image> images = nativeAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Registering each asset view with the ad view is what makes the getHeadlineView()-style
        // getters below return these views.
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

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price and store use INVISIBLE, which keeps their space in the layout, while a missing
        // icon or rating uses GONE and collapses.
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() != null)
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        adView.getAdvertiserView().setVisibility(View.GONE);

        // Registers the populated view with the native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Shows only when an interstitial was kept and its isLoaded() check passes; otherwise the call
     * does nothing.
     */
    private void showInterstitialAd() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }


    }

    /**
     * Shows a non-cancelable "Loading Ads.." dialog and loads a Facebook interstitial, which is
     * shown as soon as it loads. A load, an error or the five-second timeout each close the
     * dialog.
     */
    private void loadFacebookInterstitial() {

        adProgressDialog = new ProgressDialog(ListOfSongsActivity.this, R.style.FbAdDialogStyle);
        adProgressDialog.setMessage("Loading Ads..");
        adProgressDialog.show();
        // Give up waiting for the ad after five seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is still showing only if neither onAdLoaded nor onError has dismissed
                // it. Clearing the field here makes a late onAdLoaded fail its null check, so an
                // ad that arrives after five seconds is never shown.
                if (adProgressDialog.isShowing()) {
                    adProgressDialog.dismiss();
                    fbInterstitialAd = null;
                }
            }
        }, 5000);
        // With cancel disabled, the back key cannot close the dialog; only the load, the error or
        // the timeout close it.
        adProgressDialog.setCancelable(false);

        fbInterstitialAd = new InterstitialAd(ListOfSongsActivity.this, getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fbInterstitialAd = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() +
                        " " + adError.getErrorMessage());
                fbInterstitialAd = null;
                // Closing the dialog on error spares the user the rest of the five-second wait.
                adProgressDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad only if the timeout has not cleared the field first.
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    adProgressDialog.dismiss();
                    fbInterstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        fbInterstitialAd.loadAd();

    }

    @Override
    public void onBackPressed() {
        // Only a playing player is stopped and released here; onDestroy releases the player in
        // every case.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide ly_back, listview, native_ad_container and cv_native_ad, since
        // later lookups use them without null checks.
        this.setContentView(R.layout.b_day_list);

        //Media Player
        mediaPlayer = new MediaPlayer();


        //Ads
        loadFacebookInterstitial();
        LinearLayout native_ad_container = findViewById(R.id.native_ad_container);
        loadNativeAd(native_ad_container);
        //View Finders
        backLayout = findViewById(R.id.ly_back);

        //Songs
        new AppInitializer(getApplicationContext());
        songListView = findViewById(R.id.listview);

        // Only the title is set, and list order follows songTitles, e.g. the first row is "Happy
        // Birthday Song" and plays R.raw.happy1.
        for (String songTitle : songTitles) {
            Song nSong = new Song();
            nSong.setTitle(songTitle);
            songList.add(nSong);
        }

        // The adapter copies songList's entries when it is built, so songs added to songList later
        // do not change the row count.
        songAdapter = new SongAdapter(ListOfSongsActivity.this, ListOfSongsActivity.this, R.layout.layout_list_item, songList);
        songListView.setAdapter(songAdapter);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

            }
        });

        // Finishing here skips the stop in onBackPressed; the player is released in onDestroy
        // instead.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player and dismisses the dialog so it does not outlive the activity's window.
        mediaPlayer.release();
        adProgressDialog.dismiss();
        if (fbInterstitialAd != null) {
            fbInterstitialAd = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume, including on return from the editor, means each later row
        // tap has a freshly requested interstitial to show.
        loadInterstitialAd(ListOfSongsActivity.this);
    }


    /**
     * Releases the current player, then creates and starts a new one for songResIds[position].
     * When the song ends, the listener refreshes the list; isPlaying() is then false, so getView
     * draws every row as plain.
     */
    public void playSong(final int position) {
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, songResIds[position]);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Refresh the rows so the finished song no longer shows as playing.
                songAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds one row per song and reads the activity's mediaPlayer and playingIndex to style the
     * playing row; its listeners call playSong and start the editor.
     */
    private class SongAdapter extends ArrayAdapter<Song> {

        Context context;
        private ArrayList<Song> songs = new ArrayList<Song>();
        private LayoutInflater layoutInflater;

        public SongAdapter(ListOfSongsActivity listOfSongsActivity, Context context, int resource, ArrayList<Song> objects) {
            super(context, resource, objects);
            this.context = context;
            // This copy, not the activity's list, backs getCount and the titles shown in getView.
            this.songs.addAll(objects);
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        /**
         * A new holder is built on every call. Only the row of the playing song is styled as
         * playing; every other row gets the plain look back.
         */
        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));
            // A recycled row is reused, but its holder and both click listeners are rebuilt on
            // every call, so the listeners always capture this call's position.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.layout_list_item, null);
            }
            final ViewHolder holder;
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.title);
            holder.subtitleView = convertView.findViewById(R.id.subtitle);
            holder.playButton = convertView.findViewById(R.id.btn_play);
            holder.coverImage = convertView.findViewById(R.id.img_cell);

            // Example: while song 1 plays, only row 1 gets the pause icon, the cover image and
            // white text; after the song ends or is stopped, every row falls into the plain
            // branch.
            if (mediaPlayer.isPlaying() && position == playingIndex) {
                holder.playButton.setImageResource(R.drawable.l_pause);
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.subtitleView.setTextColor(Color.parseColor("#bfFFFFFF"));
            } else {
                holder.playButton.setImageResource(R.drawable.l_play);
                holder.coverImage.setVisibility(View.GONE);
                holder.titleView.setTextColor(Color.parseColor("#000000"));
                holder.subtitleView.setTextColor(Color.parseColor("#bf000000"));
            }

            // Handles three cases: nothing playing, tapping the playing row, or tapping another
            // row while a song plays.
            holder.playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Nothing is playing (never started, stopped or finished), so every other row
                    // is already drawn plain and only this row needs restyling.
                    if (!mediaPlayer.isPlaying()) {
                        playSong(position);
                        // Set after playSong so that later getView calls mark this row as the
                        // playing one.
                        playingIndex = position;
                        holder.coverImage.setVisibility(View.VISIBLE);
                        holder.playButton.setImageResource(R.drawable.l_pause);
                        holder.coverImage.setVisibility(View.VISIBLE);
                        holder.titleView.setTextColor(Color.parseColor("#ffffff"));
                        holder.subtitleView.setTextColor(Color.parseColor("#bfffffff"));

                    } else {
                        if (position == playingIndex) {
                            // Tapping the playing song stops it.
                            holder.playButton.setImageResource(R.drawable.l_play);
                            holder.coverImage.setVisibility(View.GONE);
                            holder.titleView.setTextColor(Color.parseColor("#000000"));
                            holder.subtitleView.setTextColor(Color.parseColor("#bf000000"));
                            playingIndex=position;
                            // After stop() isPlaying() is false, so the next tap on any row takes
                            // the first branch, and playSong releases and replaces the player.
                            mediaPlayer.stop();
                        } else {
                            // The redraw this requests runs after the handler returns, when
                            // playingIndex already points at this row and the new player is
                            // playing. The old row is then drawn plain and this row as playing.
                            songAdapter.notifyDataSetChanged();
                            playSong(position);
                            playingIndex = position;
                            holder.coverImage.setVisibility(View.VISIBLE);
                            // These direct styles last only until the requested redraw reaches
                            // this row and gives it the playing look.
                            holder.titleView.setTextColor(Color.parseColor("#000000"));
                            holder.subtitleView.setTextColor(Color.parseColor("#bf000000"));

                        }

                    }


                }

            });

            // The title comes from the adapter's own copy of the songs.
            holder.titleView.setText(songs.get(position).getTitle());

            // A row tap stops any playback, saves the choice in two preference files, opens the
            // editor and then tries to show the AdMob interstitial.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called even when nothing plays. A later playSong releases and recreates the
                    // player, so the stopped state does not block replay.
                    mediaPlayer.stop();
                    // The editor reads the chosen song from these preferences.
                    SharedPreferences sp2 = getSharedPreferences("file", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = sp2.edit();
                    editor2.putString("audio", "2");
                    editor2.apply();
                    // apply() above writes in the background, while commit() here writes at once,
                    // before the editor starts. The position is stored as text, e.g. row 3 becomes
                    // "3".
                    SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("position", String.valueOf(position));
                    editor.commit();
                    // If starting the activity throws, the exception is logged and
                    // showInterstitialAd is skipped, because it comes after startActivity inside
                    // the try block.
                    try {
                        Intent intent = new Intent(ListOfSongsActivity.this, RingdroidEditActivity.class);
                        intent.setAction(Intent.ACTION_EDIT);
                        intent.setData(Uri.parse("record"));
                        intent.putExtra("was_get_content_intent", true);
                        startActivity(intent);
                        // Shows the interstitial only if one was kept and has loaded; otherwise
                        // the editor opens with no ad.
                        showInterstitialAd();

                    } catch (Exception e) {
                        Log.e("Ringdroid", e.toString());
                    }

                }
            });


            return convertView;


        }


        /**
         * Not stored with setTag; each instance lives only as long as the click listener of the
         * row that captured it.
         */
        private class ViewHolder {
            TextView titleView;
            TextView subtitleView;
            ImageView playButton;
            ImageView coverImage;
        }

    }


    /**
     * Loads one native ad into the container. The card is hidden when loading fails and made
     * visible again in the listener's onAdLoaded() callback.
     */
    public void loadNativeAd(final LinearLayout native_ad_container) {
        // Builds an AdMob loader for the native ad unit. A loaded ad is inflated into
        // ad_unit_admob_small, filled by populateNativeAdView and placed in the container, while
        // the listener shows or hides the cv_native_ad card.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(ListOfSongsActivity.this, getString(R.string.admob_native_advance));

        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Show the ad.

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unit_admob_small, null);

                populateNativeAdView(nativeAd, adView);

                // Clearing the container first makes a newly loaded ad replace the previous one
                // instead of stacking below it.
                native_ad_container.removeAllViews();
                native_ad_container.addView(adView);

            }
        });


        // Default video options, passed to the loader through NativeAdOptions.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);

        adLoaderBuilder.withNativeAdOptions(adOptionsBuilder.build());

        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hides the cv_native_ad card, looked up in the activity layout, rather than the
                // container that was passed in.
                findViewById(R.id.cv_native_ad).setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                findViewById(R.id.cv_native_ad).setVisibility(View.VISIBLE);
            }

        }).build().loadAd(new AdRequest.Builder().build());

    }


}
