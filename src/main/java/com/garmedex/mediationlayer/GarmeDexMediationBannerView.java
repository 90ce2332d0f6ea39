package com.garmedex.mediationlayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Simple class that manage the display of the ad's view.
 */
public final class GarmeDexMediationBannerView extends FrameLayout {

    public GarmeDexMediationBannerView(final Context context) {
        this(context, null);
    }

    public GarmeDexMediationBannerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarmeDexMediationBannerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Method to add the view for the ad.
     * @param view View that contains the ad.
     */
    public void add(@NonNull final View view) {
        // Index 0 puts the ad under any children already in the view.
        addView(view, 0);
    }

    /**
     * Method to clear the view of the ad.
     */
    public void clear() {
        // Requests a new layout pass and a redraw, so the removed ad leaves the screen at once.
        removeAllViews();
    }
}
