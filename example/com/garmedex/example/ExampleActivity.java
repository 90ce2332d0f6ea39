/*
 * Shows the host side of the mediation layer. onCreate builds a vertical column of buttons, a text
 * console and a banner view, then registers a listener, sets the banner, interstitial and rewarded
 * placement lists, and calls init with the app id. Each button makes one call on the
 * GarmeDexMediation singleton. Each listener callback and each load check goes through print,
 * which writes to standard output and to the console. Pausing and resuming the activity is passed
 * on to the mediation layer.
 */
package com.garmedex.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Example host app: adds a listener, sets placements, inits the mediation, and has a button for
 * each thing an app does with it. Each listener callback is printed.
 */
public class ExampleActivity extends Activity {

    /**
     * The app id passed to init in onCreate.
     */
    static final String APP_ID = "example-app";

    /**
     * Created in onCreate and passed to showBanner and hideBanner, so the two banner buttons rely
     * on onCreate having run.
     */
    GarmeDexMediationBannerView bannerView;
    /**
     * Holds the buttons in the order onCreate adds them, which is also their order on screen. It
     * is package-private so a test runner can tap each one in turn.
     */
    final ArrayList<Button> buttons = new ArrayList<>();
    private TextView console;

    /**
     * Each callback only formats its arguments into one line. In onShow the reason is the extra
     * given to the show call, for example "level_end" for the interstitial button.
     */
    private final GarmeDexMediationListener listener = new GarmeDexMediationListener() {
        @Override
        public void onInit(boolean success) {
            print("onInit(" + success + ")");
        }

        @Override
        public void onMediationTypeLoad(MediationType type) {
            print("onMediationTypeLoad(" + type + ")");
        }

        @Override
        public void onError(String reason, MediationType type, String name) {
            print("onError(" + reason + ", " + type + ", " + name + ")");
        }

        @Override
        public void onShow(MediationType type, String reason, String name, Info info) {
            print("onShow(" + type + ", " + reason + ", " + name + ", " + info.getInfo() + ")");
        }

        @Override
        public void onClick(MediationType type, String reason, String name) {
            print("onClick(" + type + ", " + reason + ", " + name + ")");
        }

        @Override
        public void onClose(MediationType type, String reason, String name) {
            print("onClose(" + type + ", " + reason + ", " + name + ")");
        }

        @Override
        public void onReward(MediationType type, String reason, String name) {
            print("onReward(" + type + ", " + reason + ", " + name + ")");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "Show banner", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeDexMediation.INSTANCE.showBanner(bannerView, "home");
            }
        });
        addButton(layout, "Hide banner", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeDexMediation.INSTANCE.hideBanner(bannerView);
            }
        });
        addButton(layout, "Interstitial", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeDexMediation.INSTANCE.showInterstitial(ExampleActivity.this, "level_end");
            }
        });
        addButton(layout, "Video", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeDexMediation.INSTANCE.showVideo(ExampleActivity.this, "menu");
            }
        });
        addButton(layout, "Rewarded", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeDexMediation.INSTANCE.showRewardedVideo(ExampleActivity.this, "extra_life");
            }
        });
        addButton(layout, "Loaded?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prints one line per ad format, so four in all: BANNER, INTERSTITIAL, VIDEO and
                // REWARDED_VIDEO.
                for (MediationType type : MediationType.values()) {
                    print("isAdTypeLoaded(" + type + ") = " + GarmeDexMediation.INSTANCE.isAdTypeLoaded(type));
                }
            }
        });
        // The console is added after the buttons, so it sits below them, with the banner view at
        // the bottom.
        console = new TextView(this);
        layout.addView(console);
        bannerView = new GarmeDexMediationBannerView(this);
        layout.addView(bannerView);
        setContentView(layout);

        // The listener is added only after console exists, so no callback reaches print while
        // console is still null. It is also added before init, so it is already registered when
        // init reports.
        GarmeDexMediation.INSTANCE.addListener(listener);
        // Each list is a resizable ArrayList copy rather than the fixed-size view that
        // Arrays.asList returns.
        GarmeDexMediation.INSTANCE.setBannerAdPlacements(new ArrayList<>(Arrays.asList("home")));
        GarmeDexMediation.INSTANCE.setInterstitialAdPlacements(new ArrayList<>(Arrays.asList("level_end", "menu")));
        GarmeDexMediation.INSTANCE.setRewardedAdPlacements(new ArrayList<>(Arrays.asList("extra_life")));
        GarmeDexMediation.INSTANCE.init(this, APP_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GarmeDexMediation.INSTANCE.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GarmeDexMediation.INSTANCE.resume();
    }

    /**
     * Adds the button both to the layout and to buttons, so the two keep the same order.
     */
    private void addButton(LinearLayout layout, String text, View.OnClickListener onClick) {
        final Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        layout.addView(button);
        buttons.add(button);
    }

    private void print(final String line) {
        // The stdout line is written at once on the calling thread. The console append is posted
        // with runOnUiThread because a TextView may only be changed on the main thread, whichever
        // thread called print.
        System.out.println("[app] " + line);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                console.append(line + "\n");
            }
        });
    }
}
