/*
 * Shows a GarmeDex campaign image as a 320x50 dp banner. load resets the state, then on a new
 * thread fetches the campaign and its image, posts the bitmap to the main looper for the
 * ImageView, and calls onLoad from that thread. Attaching to a window reports onShow at most once
 * per successful load. A tap while loaded reports onClick and opens the campaign link. The
 * listener has to be set before load or a tap.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A 320x50 dp banner showing a campaign's image. onLoad comes on the new plain thread (no Looper)
 * each load starts; onShow once per load when the banner is attached to a window; a tap reports
 * onClick and opens the campaign's link.
 */
public final class AdsBanner extends FrameLayout {

    /**
     * The only child, fixed at 320x50 dp. FIT_CENTER scales the image to fit inside while keeping
     * its aspect ratio.
     */
    private final ImageView imageView;
    private AdsListener listener;
    /**
     * True only after an image was decoded. Each load clears it, so a tap during a reload does
     * nothing.
     */
    private boolean loaded;
    /**
     * Keeps onShow to one call per load, even when the banner is detached and attached again.
     */
    private boolean shown;
    /**
     * The campaign link, written on the loading thread and opened on a tap.
     */
    private String link;

    public AdsBanner(@NonNull Activity activity) {
        super(activity);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(dp(320), dp(50)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded) {
                    listener.onClick(MediationType.BANNER);
                    AdConfig.openLink(getContext(), link);
                }
            }
        });
    }

    public void setListener(@NonNull AdsListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fetches a campaign and its image on a new thread, and reports onLoad on that thread.
     */
    public void load(@NonNull final AdConfig adConfig) {
        // Both flags are cleared before the thread starts, so isLoaded is false for the whole
        // fetch.
        loaded = false;
        shown = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    JSONObject campaign = adConfig.fetchCampaign();
                    if (campaign != null) {
                        byte[] data = Request.download(campaign.getString("image"));
                        // decodeByteArray returns null when the bytes are not a decodable image,
                        // which leaves loaded false.
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        link = campaign.getString("link");
                    }
                } catch (IOException | JSONException e) {
                    Logger.INSTANCE.d("Campaign banner:", e);
                }
                if (bitmap != null) {
                    // loaded is set before the bitmap post, so isLoaded can be true before the
                    // image is on screen.
                    loaded = true;
                    final Bitmap image = bitmap;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(image);
                        }
                    });
                }
                // Called on the loading thread. It reports false when there is no campaign, when
                // an IOException or JSONException occurs, or when the image does not decode.
                listener.onLoad(MediationType.BANNER, loaded);
            }
        }).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onShow comes only from attaching. For example, load then addView gives one onShow. A
        // banner already attached when its load finishes reports onShow at its next attach.
        if (loaded && !shown) {
            shown = true;
            listener.onShow(MediationType.BANNER);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the display density, for example 320 dp at density 2.0 gives
        // 640 px. The int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
