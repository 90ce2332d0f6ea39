/*
 * Opens the test screen with LCDMockMediation.initTest and drives it like a user, clicking its
 * buttons with performClick and reading the network rows and the console. The harness listener is
 * added first so that the test can wait on its events. Rows are built again with getView after
 * each step so that they reflect the current state.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmedex.lcdmockmediation.LCDMockMediation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The test screen opened by initTest: network rows, init, fetch, per-network show, console. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    static final String CONFIG = """
            {"interstitial": [{"network": 1009, "floor": "0.2", "max_attempts": "0", "premium_format": "true", "placementId": "fb-inter"}]}
            """;
    /** Facebook's row: the networks are listed in the order of MediationNames. */
    static final int FACEBOOK = 7;

    private Harness harness;

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void screenInitsShowsAndFetchesANetworkWithTheLogInTheConsole() throws Exception {
        harness = Harness.start("example-app", CONFIG);
        final Activity activity = Harness.activity();
        GarmeDexMediation.INSTANCE.addListener(harness.listener);
        LCDMockMediation.initTest(activity, false);
        Harness.settle();

        final ListView list = activity.findViewById(R.id.listView);
        final ListAdapter rows = list.getAdapter();
        // 16 rows, one per network. Row FACEBOOK is named Facebook and shows its version, with its
        // type buttons hidden until init.
        assertEquals(16, rows.getCount());
        View row = rows.getView(FACEBOOK, null, list);
        assertEquals("Facebook", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("4.24.0", ((TextView) row.findViewById(R.id.version)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.layout_types).getVisibility());

        // The test waits for onInit true, then settles so that the list can refresh.
        activity.findViewById(R.id.button_init).performClick();
        assertTrue(Harness.until(() -> harness.events.contains("onInit true")));
        Harness.settle();
        row = rows.getView(FACEBOOK, null, list);
        // After init the premium mark shows, because the config marks this entry premium, and the
        // interstitial button is enabled.
        assertEquals(View.VISIBLE, row.findViewById(R.id.premium).getVisibility());
        assertTrue(row.findViewById(R.id.interstitial).isEnabled());

        row.findViewById(R.id.interstitial).performClick();
        Harness.settle();
        // The screen shows the ad with the extra "test".
        assertTrue(harness.events.contains("onClose INTERSTITIAL Facebook premium test"));

        // Counts successful loads before the fetch click, so that the wait below ends on exactly
        // one new load; the fetch progress bar must be hidden after it.
        final long loads = harness.records("analytics").stream().filter(r -> r.contains("REQUEST_SUCCESSFUL")).count();
        rows.getView(FACEBOOK, null, list).findViewById(R.id.fetch).performClick();
        assertTrue(Harness.until(() -> loads + 1 == harness.records("analytics").stream().filter(r -> r.contains("REQUEST_SUCCESSFUL")).count()));
        Harness.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar_fetch).getVisibility());

        final TextView console = activity.findViewById(R.id.text_console);
        // The console holds both listener events and log lines, and the clear button resets it to
        // the text "Console".
        assertTrue(console.getText().toString().contains("onInit true"));
        assertTrue(console.getText().toString().contains("Log: Init: true"));
        assertTrue(console.getText().toString().contains("onShow INTERSTITIAL Facebook premium test"));
        activity.findViewById(R.id.button_clear).performClick();
        assertEquals("Console", console.getText().toString());
    }
}
