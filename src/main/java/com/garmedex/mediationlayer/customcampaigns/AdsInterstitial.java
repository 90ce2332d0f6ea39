/*
 * Shows a GarmeDex campaign image full screen in a Dialog. load clears loaded, then on a new
 * thread fetches the campaign, downloads and decodes its image, and posts the image, the link and
 * the load result to the main looper. There it stores them and calls onLoad. show clears loaded,
 * builds the dialog from layout_ads_interstitial, and wires the tap and close handlers. It then
 * reports onShow, and later onClick and onClose, all on the main thread. The listener has to be
 * set before load.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A full-screen campaign image (layout_ads_interstitial) in a Dialog. Loads off the main thread;
 * every callback comes on the main thread. A show consumes the ad.
 */
public final class AdsInterstitial {

    /**
     * Every field below is written only on the main thread: in the posted load result, in show, or
     * by the caller.
     */
    private AdsListener listener;
    private boolean loaded;
    private Bitmap image;
    private String link;

    public void setListener(@NonNull AdsListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fetches a campaign and its image on a new thread, then reports onLoad on the main thread.
     */
    public void load(@NonNull final AdConfig adConfig) {
        // Cleared before the thread starts, so isLoaded is false for the whole fetch.
        loaded = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // The worker keeps its results in locals and never touches the fields. Only the
                // main-thread post writes them.
                String campaignLink = null;
                try {
                    JSONObject campaign = adConfig.fetchCampaign();
                    if (campaign != null) {
                        byte[] data = Request.download(campaign.getString("image"));
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        campaignLink = campaign.getString("link");
                    }
                } catch (IOException | JSONException e) {
                    Logger.INSTANCE.d("Campaign interstitial:", e);
                }
                // Final copies so the anonymous Runnable can capture the results.
                final Bitmap result = bitmap;
                final String resultLink = campaignLink;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        image = result;
                        link = resultLink;
                        // Depends only on the bitmap. It is null when there is no campaign, when
                        // an IOException or JSONException occurs, or when the image does not
                        // decode.
                        loaded = result != null;
                        listener.onLoad(MediationType.INTERSTITIAL, loaded);
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the image full screen and reports onShow; a tap on it reports onClick and opens the
     * link; the close button (or back) dismisses it and reports onClose.
     */
    public void show(@NonNull final Activity activity) {
        // A show consumes the ad: isLoaded turns false at once, and another load is needed before
        // the next show.
        loaded = false;
        // A full-screen theme with no title bar, so the image covers the whole screen.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_ads_interstitial);
        // cover and close are looked up by id in layout_ads_interstitial.
        ImageView cover = dialog.findViewById(R.id.cover);
        cover.setImageBitmap(image);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(MediationType.INTERSTITIAL);
                // Opens the link from the activity, while the dialog stays open.
                AdConfig.openLink(activity, link);
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // onClose is reported from the dismiss listener rather than the close button, so the close
        // button, back and any other dismiss each report it once.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onClose(MediationType.INTERSTITIAL);
            }
        });
        dialog.show();
        // Reported right after dialog.show, on the thread that called show.
        listener.onShow(MediationType.INTERSTITIAL);
    }
}
