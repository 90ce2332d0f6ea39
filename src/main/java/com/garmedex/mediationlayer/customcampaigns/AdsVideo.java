package com.garmedex.mediationlayer.customcampaigns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A campaign's video page (layout_ads_video with layout_vastview) in a full-screen Dialog. Loaded
 * once the campaign is fetched; every callback comes on the main thread. A show consumes the ad.
 */
public final class AdsVideo {

    private AdsListener listener;
    private AdConfig adConfig;
    private boolean loaded;
    private String video;
    private String link;

    public void setListener(@NonNull AdsListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(@NonNull AdConfig adConfig) {
        this.adConfig = adConfig;
        load();
    }

    /**
     * Fetches a campaign for the last AdConfig on a new thread, then reports onLoad on the main
     * thread.
     */
    public void load() {
        loaded = false;
        final AdConfig config = adConfig;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String campaignVideo = null;
                String campaignLink = null;
                try {
                    JSONObject campaign = config.fetchCampaign();
                    if (campaign != null) {
                        campaignVideo = campaign.getString("video");
                        campaignLink = campaign.getString("link");
                    }
                } catch (IOException | JSONException e) {
                    Logger.INSTANCE.d("Campaign video:", e);
                }
                final String resultVideo = campaignVideo;
                final String resultLink = campaignLink;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        video = resultVideo;
                        link = resultLink;
                        loaded = resultVideo != null;
                        listener.onLoad(MediationType.VIDEO, loaded);
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the video page and reports onShow; a tap on it reports onClick and opens the link; the
     * close button (or back) dismisses it and reports onClose.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void show(@NonNull final Activity activity) {
        loaded = false;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_ads_video);
        final View root = dialog.findViewById(R.id.root);
        final View progressBar = dialog.findViewById(R.id.progressBar);
        final WebView webView = dialog.findViewById(R.id.webView);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(MediationType.VIDEO);
                AdConfig.openLink(activity, link);
            }
        });
        // The page takes the touches, so a tap on it is passed on to the root as a click.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    root.performClick();
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(AdConfig.resolve(video));
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                webView.destroy();
                listener.onClose(MediationType.VIDEO);
            }
        });
        dialog.show();
        listener.onShow(MediationType.VIDEO);
    }
}
