/*
 * Shows a grid of twelve wish images; tapping one opens WishActivity with that drawable and then
 * tries to show an AdMob interstitial. onCreate starts a Facebook interstitial behind a loading
 * dialog, loads an AdMob native ad into native_ad_container and fills the grid. Each onResume
 * builds a fresh AdMob interstitial. Its listener nulls the field when the ad closes or fails, so
 * showInterstitialAd does nothing until the next resume. loadingDialog and facebookInterstitial
 * are set in onCreate and released in onDestroy. A Handler posts AdRefreshTask 4000 ms after each
 * resume.
 */
package rich.birthdaysongwithname.app.Cake;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import rich.birthdaysongwithname.app.R;
import rich.birthdaysongwithname.app.WishActivity;

public class Frame_Wish extends AppCompatActivity {

    GridView frameGrid;
    ImageView backButton;
    /**
     * Filled by populateWishes and handed to the grid adapter, so grid position i is wishes.get(i)
     * in the click listener.
     */
    ArrayList<FrameData> wishes = new ArrayList<>();
    /**
     * Two interstitials from different SDKs: this AdMob one is shown on grid taps, the Facebook
     * one only from its own load callback.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd facebookInterstitial;
    /**
     * Shared by the 5-second timeout, the Facebook onAdLoaded check, the onError delay and
     * onDestroy.
     */
    private ProgressDialog loadingDialog;

    /**
     * Replaces any previous AdMob instance and starts a new load request each time it is called.
     */
    private void loadInterstitialAd(Context context) {
        this.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        this.admobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        this.admobInterstitial.loadAd(new AdRequest.Builder().build());
        this.admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Dropping the reference makes showInterstitialAd do nothing until the next
                // onResume builds another one. onAdFailedToLoad below does the same and also logs the int it
                // receives.
                Frame_Wish.this.admobInterstitial = null;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Frame_Wish.this.admobInterstitial = null;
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
     * Binds a loaded native ad into adView. Precondition: when vc.hasVideoContent() is false,
     * nativeAd.getImages() must hold at least one entry, because get(0) is read unguarded.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        // The video callback only calls super on onVideoEnd, so video playback adds no behaviour
        // here.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // A video ad fills the MediaView and hides the image view; otherwise the first image fills
        // the image view and the MediaView is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            NativeAd.Image image = nativeAd.getImages().get(0);
            mainImageView.setImageDrawable(image.getDrawable());
        }
        // Asset views are registered before their contents are set; setNativeAd comes last, after
        // every view is filled.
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
        // A missing icon or rating uses GONE and gives up its space, while a missing price or
        // store uses INVISIBLE and keeps its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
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
        // Runs whether or not advertiser text was set above, so the advertiser view ends up hidden
        // in every case.
        adView.getAdvertiserView().setVisibility(View.GONE);
        adView.setNativeAd(nativeAd);
    }

    private void showInterstitialAd() {
        // Checks null and isLoaded on one local read of the field, which the listener can set to
        // null.
        com.google.android.gms.ads.InterstitialAd interstitial = this.admobInterstitial;
        // Calls show() only when an instance is held and isLoaded() returns true. Otherwise the tap
        // goes ahead with no ad.
        if (interstitial != null && interstitial.isLoaded()) {
            this.admobInterstitial.show();
        }
    }

    private void loadFacebookInterstitial() {
        this.loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        this.loadingDialog.setMessage("Loading Ads..");
        this.loadingDialog.show();
        // The dialog closes after 5000 ms at most. An ad that loads after that, say at 6 s, is
        // never shown, since onAdLoaded requires the dialog to be showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Frame_Wish.this.loadingDialog.dismiss();
            }
        }, 5000);
        this.facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
        this.facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad only while the loading dialog is still up (not timed out, not
                // destroyed), this is still the held instance and it reports loaded.
                if (Frame_Wish.this.loadingDialog.isShowing() && Frame_Wish.this.facebookInterstitial != null && Frame_Wish.this.facebookInterstitial.isAdLoaded()) {
                    Frame_Wish.this.loadingDialog.dismiss();
                    Frame_Wish.this.facebookInterstitial.show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Logs the code and message, then closes the dialog 2000 ms later. If the 5-second
                // timer fires first, it closes the dialog instead; for an error at 4 s the dialog
                // closes at 5 s.
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Frame_Wish.this.loadingDialog.dismiss();
                    }
                }, 2000);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        // The listener is attached before loadAd, so load and error callbacks for this request
        // reach it.
        this.facebookInterstitial.loadAd();
    }

    public void loadNativeAd(final LinearLayout linearLayout) {
        // Native ad unit id comes from a string resource; the loaded ad replaces whatever the
        // given container holds.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) Frame_Wish.this.getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
                Frame_Wish.this.populateNativeAd(nativeAd, adView);
                // Clearing first keeps one ad view in the container even when more than one ad
                // loads.
                linearLayout.removeAllViews();
                linearLayout.addView(adView);
            }
        });

        // Default video options, passed so native video ads can be requested.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(optionsBuilder.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // The card around the native ad is hidden on failure and made visible again in
                // onAdLoaded.
                Frame_Wish.this.findViewById(R.id.cv_native_ad).setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Frame_Wish.this.findViewById(R.id.cv_native_ad).setVisibility(View.VISIBLE);
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_frame_select);

        // Runs once per activity creation, before the grid is built, so the loading dialog appears
        // on top of the screen.
        loadFacebookInterstitial();


        loadNativeAd(findViewById(R.id.native_ad_container));


        this.frameGrid = findViewById(R.id.FrameList);

        // Must run before the adapter is built, since the adapter receives this list.
        populateWishes();

        // The adapter gets the application context, not the activity.
        FrameAdapter frameAdapter = new FrameAdapter(getApplicationContext(), this.wishes);
        this.frameGrid.setAdapter(frameAdapter);
        this.frameGrid.setOnItemClickListener(new WishClickListener());

        this.backButton = findViewById(R.id.Iv_back_creation);


        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow does the same as the system back action.
                Frame_Wish.this.onBackPressed();
            }
        });
    }

    class WishClickListener implements AdapterView.OnItemClickListener {
        WishClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            Intent intent = new Intent(Frame_Wish.this, WishActivity.class);
            // Both FrameData arguments are the same drawable. The value from getImageResId is passed
            // as the "image" extra.
            intent.putExtra("image", Frame_Wish.this.wishes.get(i).getImageResId());
            // WishActivity is started first and the interstitial is tried right after, so a
            // missing or unloaded ad does not stop the navigation.
            Frame_Wish.this.startActivity(intent);
            Frame_Wish.this.showInterstitialAd();
        }
    }

    /**
     * The handler is created with the activity, so tasks posted through it run on the main thread.
     */
    Handler handler = new Handler();
    boolean ready = true;
    Runnable adRefreshTask = new AdRefreshTask();

    class AdRefreshTask implements Runnable {
        AdRefreshTask() {
        }

        @Override
        public void run() {
            // With ready true the body is empty. run does not repost itself, so the task runs once
            // per onResume.
            if (Frame_Wish.this.ready) {

            }
        }
    }

    /**
     * Builds a fresh interstitial on every resume, since the previous reference is dropped once
     * onAdClosed or onAdFailedToLoad fires.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitialAd(this);
        // Posted again on each resume, so several resumes each schedule one run 4000 ms later.
        this.handler.postDelayed(this.adRefreshTask, 4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are set in onCreate, because loadFacebookInterstitial runs there before
        // anything else can fail.
        this.loadingDialog.dismiss();
        this.facebookInterstitial.destroy();
    }

    protected void populateWishes() {
        // Clearing first keeps repeat calls from adding the twelve entries twice.
        this.wishes.clear();
        // Both FrameData arguments use the same drawable in each of the twelve entries, wish_1
        // through wish_12 in grid order.
        this.wishes.add(new FrameData(R.drawable.wish_1, R.drawable.wish_1));
        this.wishes.add(new FrameData(R.drawable.wish_2, R.drawable.wish_2));
        this.wishes.add(new FrameData(R.drawable.wish_3, R.drawable.wish_3));
        this.wishes.add(new FrameData(R.drawable.wish_4, R.drawable.wish_4));
        this.wishes.add(new FrameData(R.drawable.wish_5, R.drawable.wish_5));
        this.wishes.add(new FrameData(R.drawable.wish_6, R.drawable.wish_6));
        this.wishes.add(new FrameData(R.drawable.wish_7, R.drawable.wish_7));
        this.wishes.add(new FrameData(R.drawable.wish_8, R.drawable.wish_8));
        this.wishes.add(new FrameData(R.drawable.wish_9, R.drawable.wish_9));
        this.wishes.add(new FrameData(R.drawable.wish_10, R.drawable.wish_10));
        this.wishes.add(new FrameData(R.drawable.wish_11, R.drawable.wish_11));
        this.wishes.add(new FrameData(R.drawable.wish_12, R.drawable.wish_12));
    }
}
