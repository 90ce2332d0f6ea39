/*
 * Base of the banner providers that put the network's view into either a
 * GarmeDexMediationBannerView or the activity's content. Both show overloads first set the extra,
 * then return false unless the provider is loaded and the subclass has a view. Otherwise they take
 * the view out of any parent, place it, and call notifyShow, which measures the view and passes
 * its size to the delegates before sending SHOW analytics. hide with a banner view clears that
 * container, and hide with an activity detaches the provider's own view from wherever it sits.
 */
package com.garmedex.mediationlayer.providers;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.List;

/**
 * Base of the banner providers: puts the network's view in a GarmeDexMediationBannerView or at the
 * bottom of an activity, reports the show with the view's size, and takes the view away again.
 */
public abstract class BannerProvider extends Provider {

    /**
     * The network's banner view, null until it exists.
     */
    @Nullable
    protected abstract ViewGroup getViewAd();

    /**
     * Parameters added to the analytics of the show.
     */
    @NonNull
    protected abstract List<Pair<String, String>> getCustomAnalyticsParams();

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.BANNER;
    }

    public boolean show(@NonNull final GarmeDexMediationBannerView bannerView, @NonNull final String extra) {
        // setExtra runs before the checks, so a show that returns false still leaves this extra
        // set.
        setExtra(extra);
        final ViewGroup view = getViewAd();
        if (!isLoaded() || view == null) {
            return false;
        }
        // A view that already has a parent can't be added to another ViewGroup, so detaching first
        // lets a banner shown elsewhere move here.
        detach(view);
        bannerView.clear();
        bannerView.add(view);
        notifyShow(view);
        return true;
    }

    @Override
    public boolean show(@NonNull final Activity activity, @NonNull final String extra) {
        setExtra(extra);
        final ViewGroup view = getViewAd();
        if (!isLoaded() || view == null) {
            return false;
        }
        detach(view);
        // The activity's content is a FrameLayout, so WRAP_CONTENT with BOTTOM | CENTER_HORIZONTAL
        // lays the banner over the content at the bottom centre.
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        notifyShow(view);
        return true;
    }

    /**
     * This does not read getViewAd; it empties the given container whatever view it holds.
     */
    public void hide(@NonNull final GarmeDexMediationBannerView bannerView) {
        bannerView.clear();
    }

    /**
     * Removing the view from its parent also takes it out of a GarmeDexMediationBannerView;
     * nothing happens while the view is null.
     */
    public void hide(@NonNull final Activity activity) {
        final ViewGroup view = getViewAd();
        if (view != null) {
            detach(view);
        }
    }

    private void notifyShow(@NonNull final View view) {
        // A view not yet laid out has a measured size of 0; measuring with no limits gives its
        // wanted width and height, which go into Info.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra(),
                new Info(view.getMeasuredWidth(), view.getMeasuredHeight()));
        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra(), getCustomAnalyticsParams());
    }

    /**
     * Only a ViewGroup parent can remove a child; a view with no parent is left as it is.
     */
    private static void detach(@NonNull final View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
