/*
 * Tests how BdayStatusActivity handles ads. With nothing handed in, loading leaves the progress
 * dialog closed, the native ad card hidden and no interstitial, and destroying the activity leaves
 * no task queued. A native ad handed to AdLoader before the activity opens is bound into the
 * card's views. ad builds UnifiedNativeAd objects in two shapes, and bind opens a fresh activity
 * for each and checks the assets both share.
 */
package rich.birthdaysongwithname.app.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rich.birthdaysongwithname.app.R;

/** Ads on the status screen: they answer "no fill"; a native ad a test hands in is bound. */
@RunWith(RobolectricTestRunner.class)
public class StatusAdsTest {

    static NativeAd.Image image(final Drawable drawable) {
        // Wraps a drawable as an ad image; the same drawable comes back each time, so tests can
        // check it by identity.
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    /** An ad with video and no optional assets, or with an image and every asset. */
    static UnifiedNativeAd ad(final boolean video, final Drawable picture) {
        // A video ad has no optional assets and a non-video ad has all of them; the images list
        // holds one image either way.
        final boolean full = !video;
        return new UnifiedNativeAd() {
            public String getAdvertiser() { return full ? "Advertiser" : null; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public String getHeadline() { return "Headline"; }
            public NativeAd.Image getIcon() { return full ? image(picture) : null; }
            public List<NativeAd.Image> getImages() { return Collections.singletonList(image(picture)); }
            public String getPrice() { return full ? "Free" : null; }
            public Double getStarRating() { return full ? 4.5 : null; }
            public String getStore() { return full ? "Store" : null; }
            public VideoController getVideoController() { return new VideoController(video); }
        };
    }

    static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    static int shown(View ad, int id) {
        return ad.findViewById(id).getVisibility();
    }

    @Test
    public void noFillClosesTheDialogAndHidesTheCard() {
        BdayStatusActivity grid = BdayStatusTest.openGrid();
        // By the time openGrid returns, the no-fill answer has closed this dialog.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, grid.findViewById(R.id.cv_native_ad).getVisibility());
        assertEquals(0, ((ViewGroup) grid.findViewById(R.id.native_ad_container)).getChildCount());
        assertNull(BdayStatusActivity.admobInterstitial);
    }

    @Test
    public void leavingLeavesNoAdTimeoutPending() {
        Robolectric.buildActivity(BdayStatusActivity.class).setup().destroy();
        // idleFor runs everything due within the next second; a next scheduled time of zero then
        // means nothing is still queued, so no delayed task outlives the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    static View bind(UnifiedNativeAd nativeAd) {
        // Handed in before the activity is built, so it is ready when the activity requests its
        // native ad.
        AdLoader.deliverNextLoad(nativeAd);
        Activity grid = BdayStatusTest.open(BdayStatusActivity.class, null);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.cv_native_ad).getVisibility());
        View ad = ((ViewGroup) grid.findViewById(R.id.native_ad_container)).getChildAt(0);
        assertEquals("Headline", text(ad, R.id.ad_headline));
        assertEquals("Body", text(ad, R.id.ad_body));
        assertEquals("Install", text(ad, R.id.ad_call_to_action));
        // The advertiser view is expected hidden for both shapes, even the full one whose
        // advertiser is "Advertiser".
        assertEquals(View.GONE, shown(ad, R.id.ad_advertiser));
        return ad;
    }

    @Test
    public void aHandedInAdIsBound() {
        Drawable picture = new ColorDrawable(0xFF00FF00);
        View ad = bind(ad(false, picture));
        // assertSame checks that the very drawable instance reached both image views.
        assertSame(picture, ((ImageView) ad.findViewById(R.id.ad_image)).getDrawable());
        assertSame(picture, ((ImageView) ad.findViewById(R.id.ad_app_icon)).getDrawable());
        assertEquals(View.GONE, shown(ad, R.id.ad_media));
        assertEquals("Free", text(ad, R.id.ad_price));
        assertEquals("Store", text(ad, R.id.ad_store));
        // Delta 0: the rating must be exactly 4.5.
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.ad_stars)).getRating(), 0f);
        assertEquals(View.VISIBLE, shown(ad, R.id.ad_stars));

        // A second bind builds a new activity for the video ad.
        ad = bind(ad(true, picture));
        assertEquals(View.VISIBLE, shown(ad, R.id.ad_media));
        assertEquals(View.GONE, shown(ad, R.id.ad_image));
        assertEquals(View.GONE, shown(ad, R.id.ad_app_icon));
        // Price and store turn INVISIBLE and keep their space, while image, icon and stars are
        // GONE.
        assertEquals(View.INVISIBLE, shown(ad, R.id.ad_price));
        assertEquals(View.INVISIBLE, shown(ad, R.id.ad_store));
        assertEquals(View.GONE, shown(ad, R.id.ad_stars));
    }
}
