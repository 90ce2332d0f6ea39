/*
 * Tests the consent step of init when the served config has "gdpr": true. A dialog asks the user,
 * the answer is stored in shared preferences as 1 or 0, and only then are the adapters given their
 * providers. A stored answer, or a setUserConsent call made beforehand, lets a later init skip the
 * dialog. Harness.stop resets the singleton's consent fields but leaves the preferences alone,
 * which is what lets the second init in the accept test find the stored answer.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;

/** GDPR consent: the dialog where GDPR applies, the stored answer, and setUserConsent. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    static final String CONFIG = """
            {"gdpr": true, "interstitial": [{"network": 1009, "floor": "0.2", "max_attempts": "0", "premium_format": "false", "placementId": "fb-inter"}],
             "banner": [{"network": 1002, "floor": "0.1", "max_attempts": "0", "premium_format": "false", "id": "ad-banner"}]}
            """;

    private Harness harness;
    /**
     * Each test gets its own instance, so both inits within one test share this activity and its
     * preferences.
     */
    private final Activity activity = Harness.activity();

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    private int stored() {
        // Returns 3 when nothing is stored, which keeps "never answered" apart from 0 (rejected)
        // and 1 (accepted).
        return activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE).getInt("info_consent", 3);
    }

    private int providers() throws Exception {
        return ((MediationAdapter) Harness.get(GarmeDexMediation.INSTANCE, "interstitialMediationAdapter")).getProviders().size();
    }

    private AlertDialog askedDialog() throws Exception {
        harness = Harness.start("gdpr-app", CONFIG);
        assertTrue(harness.init(activity, "gdpr-app"));
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // init reports success while the dialog is still open, but the interstitial adapter has no
        // providers yet, because setup waits for the answer.
        assertEquals(0, providers());
        return dialog;
    }

    @Test
    public void acceptIsStoredSetsUpTheAdaptersAndTheNextInitSkipsTheDialog() throws Exception {
        final AlertDialog dialog = askedDialog();
        final View moreInfo = dialog.findViewById(R.id.layoutmoreinfo);
        dialog.findViewById(R.id.moreinfo).performClick();
        assertEquals(View.VISIBLE, moreInfo.getVisibility());
        dialog.findViewById(R.id.moreinfo).performClick();
        // Each tap on moreinfo toggles the details between VISIBLE and GONE.
        assertEquals(View.GONE, moreInfo.getVisibility());

        dialog.findViewById(R.id.okconsent).performClick();
        Harness.settle();
        assertFalse(dialog.isShowing());
        assertEquals(1, stored());
        assertTrue(GarmeDexMediation.INSTANCE.getUserConsent());
        assertTrue(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));

        harness.stop();
        harness = Harness.start("gdpr-app", CONFIG);
        assertTrue(harness.init(activity, "gdpr-app"));
        // The second init built no new dialog, so the latest one is still the answered one. Its
        // consent comes from the stored 1, and the adapter gets its provider straight away.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(GarmeDexMediation.INSTANCE.getUserConsent());
        assertEquals(1, providers());
    }

    @Test
    public void rejectIsStoredAsZero() throws Exception {
        final AlertDialog dialog = askedDialog();
        dialog.findViewById(R.id.noconsent).performClick();
        Harness.settle();
        assertEquals(0, stored());
        assertFalse(GarmeDexMediation.INSTANCE.getUserConsent());
        // Rejecting still sets up the adapters; the answer only changes what the ad requests ask
        // for.
        assertEquals(1, providers());
        // The Admob banner asks for non-personalized ads.
        final Object banner = ((MediationAdapter) Harness.get(GarmeDexMediation.INSTANCE, "bannerMediationAdapter")).getProviders().get(0);
        // Both adView and adRequest are private and read by reflection; the flag sits in the
        // extras bundle kept for AdMobAdapter.
        final AdRequest request = (AdRequest) Harness.get(Harness.get(banner, "adView"), "adRequest");
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void setUserConsentBeforeTheAnswerSkipsTheDialog() throws Exception {
        harness = Harness.start("other-app", CONFIG);
        // The server has only other-app's config, so this init fails. The file written next lets
        // the following init for gdpr-app find its config.
        assertFalse(harness.init(activity, "gdpr-app"));
        Files.write(harness.data.resolve("mediations-gdpr-app.json"), CONFIG.getBytes("UTF-8"));

        GarmeDexMediation.INSTANCE.setUserConsent(true);
        // Clearing events drops the earlier onInit false; otherwise Harness.init would stop
        // waiting at once on that old line.
        harness.events.clear();
        assertTrue(harness.init(activity, "gdpr-app"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, stored());
        assertEquals(1, providers());
    }
}
