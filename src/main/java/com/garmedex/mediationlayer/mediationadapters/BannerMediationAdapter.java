/*
 * Keeps the one banner provider currently shown, so a later show or hide can remove it. Both show
 * methods go through the providers in their current order and take the first one that is loaded
 * and accepts the show. If none does, they report an error. Only the activity show hides the
 * previous banner first. Both hides clear the shown reference.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Banner providers: shows the first loaded banner in a banner view or at the bottom of an
 * activity, and hides the one shown.
 */
public final class BannerMediationAdapter extends MediationAdapter {

    /**
     * Null until a show succeeds, and null again after either hide.
     */
    @Nullable
    private BannerProvider shown;

    public BannerMediationAdapter() {
        super(MediationType.BANNER);
    }

    public boolean show(@NonNull final GarmeDexMediationBannerView bannerView, @NonNull final String extra) {
        for (Provider provider : getProviders()) {
            // Each loaded provider is cast to BannerProvider to reach its view-based show.
            if (provider.isLoaded() && ((BannerProvider) provider).show(bannerView, extra)) {
                shown = (BannerProvider) provider;
                return true;
            }
        }
        notifyNothingToShow();
        return false;
    }

    @Override
    public boolean show(@NonNull final Activity activity, @NonNull final String extra) {
        // The previous banner is hidden first; if nothing shows afterwards, shown still names it.
        if (shown != null) {
            shown.hide(activity);
        }
        for (Provider provider : getProviders()) {
            if (provider.isLoaded() && provider.show(activity, extra)) {
                shown = (BannerProvider) provider;
                return true;
            }
        }
        notifyNothingToShow();
        return false;
    }

    public void hide(@NonNull final GarmeDexMediationBannerView bannerView) {
        if (shown != null) {
            shown.hide(bannerView);
        } else {
            // With no banner recorded, the view itself is cleared.
            bannerView.clear();
        }
        shown = null;
    }

    public void hide(@NonNull final Activity activity) {
        if (shown != null) {
            shown.hide(activity);
        }
        shown = null;
    }
}
