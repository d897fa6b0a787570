/*
 * Shows a grid of sixteen birthday cake frames and, on a tap, opens Frame_CakeMaker with that
 * frame's drawable id, while running three kinds of ads around it. onCreate starts a
 * com.facebook.ads interstitial behind a blocking progress dialog with a five-second cutoff. It
 * also loads a Google native ad into a container and fills the grid from loadFrames. Each onResume
 * loads a fresh Google interstitial, which a grid tap tries to show just after starting the next
 * screen. The shared handler runs both the dialog cutoff and refreshTask, and onDestroy clears
 * everything posted to it.
 */
package rich.birthdaysongwithname.app.Cake;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

public class Frame_Cake extends AppCompatActivity {

    /**
     * Filled only by loadFrames. The grid adapter is built on this same list, and the click
     * listener indexes it by grid position, so positions and entries must stay in step.
     */
    ArrayList<FrameData> frameList = new ArrayList<>();
    ImageView backButton;
    GridView frameGrid;

    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;

    /**
     * Google Mobile Ads interstitial, written fully qualified because the InterstitialAd import
     * above is the com.facebook.ads class. It is null after the ad closes or fails to load, until
     * the next onResume replaces it.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Each call drops the previous instance and starts a new load. Closing the ad or a failed load
     * sets the field to null, which showAdMobInterstitial treats as nothing to show.
     */
    private void loadAdMobInterstitial(Context context) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adMobInterstitial = null;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adMobInterstitial = null;
                // The int is the SDK's load error code, logged under the tag shown.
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
     * Binds one loaded native ad into the inflated small ad layout. It picks video or a still
     * image for the main slot, registers each asset view, then fills the text and hides optional
     * views whose asset is null. setNativeAd runs last, after every asset view is registered and
     * filled.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView mainImageView = unifiedNativeAdView.findViewById(R.id.ad_image);

        // With video, the MediaView takes the main slot and the plain image is removed from
        // layout; without video it is the other way round.
        if (vc.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // Reads element 0 of nativeAd.getImages(), so that list must not be empty whenever
            // vc.hasVideoContent() is false.
            NativeAd.Image image = nativeAd.getImages().get(0);
            mainImageView.setImageDrawable(image.getDrawable());
        }

        // Each lookup expects the matching id in ad_unit_admob_small. The casts below assume the
        // headline and body are TextViews and the call-to-action is a Button.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // A missing icon or star rating uses GONE, which frees its space. A missing price or store
        // below uses INVISIBLE, which keeps its space in the layout.
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // The advertiser text is set when present, but the next line hides the view in every case.
        if (nativeAd.getAdvertiser() != null) {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);

        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    private void showAdMobInterstitial() {
        // The listener sets the field to null in onAdClosed and in onAdFailedToLoad. After either
        // of those, nothing is shown until onResume loads a new instance.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then loads the com.facebook.ads interstitial and
     * shows it as soon as it loads. The handler post is a five-second cutoff: if the dialog is
     * still up, it is closed and the field nulled, so a load that finishes later finds null in
     * onAdLoaded and shows nothing. For example, a load at 6000 ms is dropped. A load at 3000 ms
     * dismisses the dialog and shows the ad, and at 5000 ms the cutoff finds the dialog closed and
     * does nothing.
     */
    private void loadFacebookInterstitial() {
        progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();
        handler.postDelayed(() -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                interstitialAd = null;
            }
        }, 5000);
        progressDialog.setCancelable(false);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd = null;
            }

            // A failed load nulls the ad and closes the dialog at once, so the user is not held
            // until the five-second cutoff.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                interstitialAd = null;
                progressDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The null check lets the cutoff and onError cancel a show that would otherwise
                // come late.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    progressDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Requests one Google native ad. On success the inflated view replaces everything in the given
     * container. The load listener shows or hides the view with id cv_native_ad, which it looks up
     * separately from the container passed in.
     */
    public void loadNativeAd(final LinearLayout linearLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Inflated with no parent because it is added to linearLayout just below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
                populateNativeAd(nativeAd, adView);
                linearLayout.removeAllViews();
                linearLayout.addView(adView);
            }
        });
        // Default VideoOptions are passed through NativeAdOptions, and no option is changed from
        // its default.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                // On failure the ad card is removed from layout rather than left empty.
                findViewById(R.id.cv_native_ad).setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                findViewById(R.id.cv_native_ad).setVisibility(View.VISIBLE);
            }
        });
        AdLoader adLoader = builder.build();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adLoader.loadAd(adRequestBuilder.build());
    }

    boolean running = true;
    /**
     * Created during field initialization, before onCreate runs, so loadFacebookInterstitial can
     * post to it. onDestroy removes everything posted here.
     */
    Handler handler = new Handler();
    Runnable refreshTask = new RefreshTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_select);

        // Called from onCreate only, so the blocking ad dialog appears once per creation, not on
        // every return to this screen.
        loadFacebookInterstitial();

        loadNativeAd(findViewById(R.id.native_ad_container));
        frameGrid = findViewById(R.id.FrameList);
        loadFrames();

        // loadFrames runs just before this, so the grid already has its sixteen entries when it is
        // first drawn.
        frameGrid.setAdapter(new FrameAdapter(getApplicationContext(), frameList));
        frameGrid.setOnItemClickListener(new FrameClickListener());
        backButton = findViewById(R.id.Iv_back_creation);
        // Back Press
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // progressDialog is non-null here because onCreate always calls loadFacebookInterstitial,
        // which assigns it. Removing all handler callbacks stops the five-second cutoff and any
        // pending refreshTask from running on a destroyed activity.
        progressDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first one after onCreate. An interstitial that was
        // closed or failed earlier is therefore replaced by a new load when the user comes back.
        loadAdMobInterstitial(this);
        // Handler
        handler.postDelayed(refreshTask, 4000);
    }

    /**
     * Clears first, so a repeated call rebuilds the list instead of appending to it. It adds
     * sixteen entries, each with the same drawable for both constructor arguments, in the same
     * order as the frameResIds array in Frame_CakeMaker.
     */
    protected void loadFrames() {
        frameList.clear();

        frameList.add(new FrameData(R.drawable.frm5, R.drawable.frm5));
        frameList.add(new FrameData(R.drawable.frm6, R.drawable.frm6));
        frameList.add(new FrameData(R.drawable.frm7, R.drawable.frm7));
        frameList.add(new FrameData(R.drawable.frm9, R.drawable.frm9));
        frameList.add(new FrameData(R.drawable.frm10, R.drawable.frm10));
        frameList.add(new FrameData(R.drawable.frm11, R.drawable.frm11));
        frameList.add(new FrameData(R.drawable.frm12, R.drawable.frm12));
        frameList.add(new FrameData(R.drawable.frm13, R.drawable.frm13));
        frameList.add(new FrameData(R.drawable.frm14, R.drawable.frm14));
        frameList.add(new FrameData(R.drawable.frm15, R.drawable.frm15));

        frameList.add(new FrameData(R.drawable.frm16, R.drawable.frm16));
        frameList.add(new FrameData(R.drawable.frm17, R.drawable.frm17));
        frameList.add(new FrameData(R.drawable.frm18, R.drawable.frm18));
        frameList.add(new FrameData(R.drawable.frm19, R.drawable.frm19));
        frameList.add(new FrameData(R.drawable.frm20, R.drawable.frm20));
        frameList.add(new FrameData(R.drawable.frm21, R.drawable.frm21));
    }


    /**
     * Passes only the tapped entry's image resource id, as the int extra "image" that
     * Frame_CakeMaker reads with a default of 0. The Google interstitial is shown after
     * startActivity, and only if one has loaded since the last onResume and has not been closed.
     */
    class FrameClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent,
                                View view, int position, final long id) {

            Intent intent = new Intent(Frame_Cake.this, Frame_CakeMaker.class);
            intent.putExtra("image", frameList.get(position).getImageResId());
            startActivity(intent);
            showAdMobInterstitial();


        }
    }

    /**
     * Posted once per onResume with a 4000 ms delay and cleared in onDestroy. It never reposts
     * itself.
     */
    class RefreshTask implements Runnable {
        @Override
        public void run() {
            if (running) {

            }
        }


    }


}
