/*
 * Shows a three-column grid of relation names and runs ads around it. On create it shows a
 * Facebook interstitial behind a five-second loading dialog and requests one AdMob native ad into
 * the layout. On every resume it loads a new AdMob interstitial into a static field.
 * SongListAdapter later shows that interstitial through showAdmobInterstitial when a name is
 * tapped, and it opens BdayStatus_ListActivity with the chosen name. onDestroy tears down the
 * dialog, the pending timeout and the Facebook ad.
 */
package rich.birthdaysongwithname.app.quotes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import rich.birthdaysongwithname.app.R;

public class BdayStatusActivity extends AppCompatActivity {

    /**
     * The labels shown in the grid. Each label is also sent as the "SongName" extra, so it must be
     * one of the names BdayStatus_ListActivity maps to a JSON asset.
     */
    ArrayList<String> songNames;

    RecyclerView songList;
    /**
     * Created in loadFacebookInterstitial, which onCreate always calls. onDestroy relies on this
     * being non-null.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to null on timeout, on error and on dismissal. onAdLoaded checks for null, so a load
     * that arrives after any of these does not show the ad.
     */
    private InterstitialAd facebookInterstitial;
    /**
     * Holds the five-second timeout runnable. onDestroy removes it so it cannot fire after the
     * activity is gone.
     */
    private Handler handle;
    /**
     * Static so that SongListAdapter can show it without holding a reference to the ad. It is
     * replaced on each onResume and cleared to null when the ad closes or fails to load.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;

    /**
     * Creates a fresh interstitial and starts loading it, replacing any earlier instance in the
     * static field. Until onAdLoaded, isLoaded() is false, so showAdmobInterstitial does nothing
     * in the meantime.
     */
    private void loadAdmobInterstitial(final Context context) {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Clearing the reference after close stops the same ad from being shown twice. The
                // next onResume loads a replacement.
                admobInterstitial = null;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Clearing the reference on failure makes showAdmobInterstitial skip it. A new
                // request is made only on the next onResume.
                admobInterstitial = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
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
     * Binds every asset of the loaded native ad to the child views of the inflated
     * ad_unit_admob_small layout, then hands the ad to the view. The view IDs used here must exist
     * in that layout.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        // The callback only calls super, so the end of a video triggers nothing in this activity.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Only one of the media view and the static image is shown. The image branch reads index 0
        // of nativeAd.getImages() without a check, so that list must be non-empty whenever
        // vc.hasVideoContent() is false.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        // Registering each child view with the ad view tells the SDK which view plays which role.
        // The getters used below return these same views.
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

        // Icon, star rating and media use GONE, so they take no space when absent. Price and store
        // use INVISIBLE, so they keep their space and the row layout stays stable.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the price slot's width. This lets the store text hold
        // its position whether or not a price is present.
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

        // The advertiser text is filled only when present. The next step hides the view in every
        // case, so this text is never visible.
        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        adView.getAdvertiserView().setVisibility(View.GONE);

        // Called last, after every asset view has been assigned and filled, so the ad is attached
        // to a fully populated view.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Does nothing when no ad is held or admobInterstitial.isLoaded() is false, so callers can
     * invoke it at any time.
     */
    public static void showAdmobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    /**
     * Shows a non-cancelable "Loading Ads.." dialog and requests a Facebook interstitial. If the
     * ad loads first, onAdLoaded closes the dialog and shows it. If five seconds pass with the
     * dialog still up, the timeout closes it and nulls the ad, so a late load is ignored. For
     * example, a load at 3s displays the ad, while a load at 6s finds the field null and does
     * nothing.
     */
    private void loadFacebookInterstitial() {
        progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();
        handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isShowing() check means the timeout acts only when neither onAdLoaded nor
                // onError has already dismissed the dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    facebookInterstitial = null;
                }
            }
        }, 5000);
        // Set after show(), but it still applies to the visible dialog. The user cannot back out
        // and must wait for the load, the error or the timeout.
        progressDialog.setCancelable(false);
        facebookInterstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                facebookInterstitial = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                facebookInterstitial = null;
                // Closing the dialog here ends the wait right away instead of at the five-second
                // timeout.
                progressDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The null check covers a load that finishes after the timeout, after an error or
                // after onDestroy has cleared the field.
                if (facebookInterstitial != null) {
                    if (facebookInterstitial.isAdLoaded()) {
                        progressDialog.dismiss();
                        facebookInterstitial.show();
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                // Ad impression logged callback
            }
        };
        facebookInterstitial.setAdListener(interstitialAdListener);

        facebookInterstitial.loadAd();
    }

    /**
     * Requests one native ad and places it in adContainer. The card R.id.cv_native_ad is hidden on
     * load failure and made visible when onAdLoaded() fires.
     */
    public void loadNativeAd(final LinearLayout adContainer) {
        // The ad unit ID is read from the string resource admob_native_advance.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // The layout is inflated without a parent, and its root must be a
                // UnifiedNativeAdView for this cast to succeed. It gets its parent when added to
                // adContainer below.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);

                populateNativeAd(nativeAd, unifiedNativeAdView);
                // Removing the old views first keeps at most one ad in the container, even if this
                // listener fires more than once.
                adContainer.removeAllViews();
                adContainer.addView(unifiedNativeAdView);
            }
        });

        // Default video options are attached so that video native ads can be returned.
        // populateNativeAd then chooses between the media view and the static image.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder builder1 = new NativeAdOptions.Builder();
        builder1.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(builder1.build());

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Looks up the card on the activity, not in adContainer. It only works once
                // setContentView has run with a layout that contains cv_native_ad.
                findViewById(R.id.cv_native_ad).setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                findViewById(R.id.cv_native_ad).setVisibility(View.VISIBLE);
            }
        });

        AdLoader adloader = builder.build();
        adloader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The order matters here. The window feature is requested before setContentView, as Android
     * requires. The content view is set before loadNativeAd and the RecyclerView lookup, since
     * both call findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bday_status);
        // Starts the Facebook interstitial on every creation of this activity, so the loading
        // dialog appears each time the screen opens.
        loadFacebookInterstitial();

        loadNativeAd(findViewById(R.id.native_ad_container));

        // Twelve labels in a three-column grid make four rows. "Boy Friend" contains a space, and
        // the list screen accepts that spelling. "BestFriend" matches no explicit case there and
        // falls through to the default file.
        songNames = new ArrayList<>();
        songNames.add("Father");
        songNames.add("Mother");
        songNames.add("Brother");
        songNames.add("Sister");
        songNames.add("Son");
        songNames.add("Daughter");
        songNames.add("Husband");
        songNames.add("Wife");
        songNames.add("Kid");
        songNames.add("Boy Friend");
        songNames.add("GirlFriend");
        songNames.add("BestFriend");

        songList = findViewById(R.id.rv_songList);
        // The application context is used for the layout manager only. The adapter receives the
        // activity so it can start activities and show the interstitial.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        songList.setLayoutManager(layoutManager);
        songList.setAdapter(new SongListAdapter(this, songNames));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog and the pending timeout go with the activity. Destroying the ad and dropping
        // the reference mean a load that finishes after destroy is ignored by onAdLoaded.
        progressDialog.dismiss();
        // A null token removes every pending callback and message on this handler, including the
        // five-second timeout.
        handle.removeCallbacksAndMessages(null);
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new interstitial is requested on every resume, including the return from the status
        // list. A fresh ad is then loading for the next tap in SongListAdapter.
        loadAdmobInterstitial(this);

    }
}
