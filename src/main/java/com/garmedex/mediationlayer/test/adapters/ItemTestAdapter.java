/*
 * Shows one row per ad network on a test screen and passes button presses to an
 * OnItemClickListener. Each row shows the name, version, availability and dashboard badges and a
 * premium mark. It also has a fetch button and banner, interstitial and rewarded buttons whose
 * enabled state and colour follow the ItemTest flags. Rows come only from an internal list that
 * update fills; the list given to the constructor goes to the ArrayAdapter superclass, which
 * getCount here does not read, so no rows show until update runs. update and setItemFetcheable
 * change the data, redraw all rows and are marked for the UI thread.
 */
package com.garmedex.mediationlayer.test.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.test.models.ItemTest;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.util.ArrayList;
import java.util.List;

/**
 * item test adapter
 */
public class ItemTestAdapter extends ArrayAdapter<ItemTest> {
    /**
     * Codes passed as the type argument of onNetworkClick to say which ad button was pressed.
     */
    public static final int TYPE_BANNER = 1001;
    public static final int TYPE_INTERSTITIAL = 1002;
    public static final int TYPE_VIDEO = 1003;
    public static final int TYPE_REWARDED = 1004;

    /**
     * Source of every row; update replaces its contents as a whole.
     */
    private final List<ItemTest> list = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;

    public ItemTestAdapter(@NonNull Context context, @NonNull List<ItemTest> list, @NonNull OnItemClickListener onItemClickListener) {
        super(context, 0, list);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    @NonNull
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // position indexes the internal list, matching getCount.
        final ItemTest itemTest = list.get(position);
        ViewHolder viewHolder;

        // A new row is inflated without attaching it, because the list view adds it itself. Its
        // views are looked up once and kept in a ViewHolder tag, which a recycled row reuses.
        if(convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_test, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.layoutTypes = convertView.findViewById(R.id.layout_types);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.version = convertView.findViewById(R.id.version);
            viewHolder.available = convertView.findViewById(R.id.available);
            viewHolder.dashboardInfo = convertView.findViewById(R.id.dashboardInfo);
            viewHolder.premium = convertView.findViewById(R.id.premium);
            viewHolder.banner = convertView.findViewById(R.id.banner);
            viewHolder.interstitial = convertView.findViewById(R.id.interstitial);
            viewHolder.rewarded = convertView.findViewById(R.id.rewarded);
            viewHolder.fetch = convertView.findViewById(R.id.fetch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // info
        viewHolder.name.setText(itemTest.getHumanReadableName());

        viewHolder.version.setText(itemTest.getVersion());
        // The version line is hidden when the version is null or empty.
        viewHolder.version.setVisibility(isVisibleOrGone(!PreConditions.isEmptyOrNull(itemTest.getVersion())));

        viewHolder.available.setBackgroundResource(itemTest.isAvailable() ? R.drawable.round_corners_green : R.drawable.round_corners_red);
        viewHolder.available.setTextColor(itemTest.isAvailable() ? getContext().getResources().getColor(R.color.color_yes) : getContext().getResources().getColor(R.color.color_no));

        // The dashboard badge colours are only set for items whose isInit is true.
        if(itemTest.isInit()) {
            viewHolder.dashboardInfo.setBackgroundResource(itemTest.isHasDashboardInfo() ? R.drawable.round_corners_green : R.drawable.round_corners_red);
            viewHolder.dashboardInfo.setTextColor(itemTest.isHasDashboardInfo() ? getContext().getResources().getColor(R.color.color_yes) : getContext().getResources().getColor(R.color.color_no));
        }

        viewHolder.premium.setVisibility(isVisibleOrGone(itemTest.isPremium()));

        // The fetch button is enabled while isFetching is true; setItemFetcheable sets that flag
        // on every item at once.
        viewHolder.fetch.setEnabled(itemTest.isFetching());

        // The ad type buttons appear only when the network is both available and has dashboard
        // info.
        viewHolder.layoutTypes.setVisibility(isVisibleOrGone(itemTest.isAvailable() && itemTest.isHasDashboardInfo()));
        // Order matters: checkButtonsState first paints all three buttons grey by whether the type
        // is supported, then checkAdsLoaded repaints supported types with the yes or no colour by
        // load state. Swapping the calls would let the grey hide the load colour.
        checkButtonsState(viewHolder, itemTest);
        checkAdsLoaded(viewHolder, itemTest);

        // clicks
        viewHolder.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                    onItemClickListener.onNetworkClick(position, TYPE_BANNER, itemTest.isPremium());
            }
        });

        viewHolder.interstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                    onItemClickListener.onNetworkClick(position, TYPE_INTERSTITIAL, itemTest.isPremium());
            }
        });

        viewHolder.rewarded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                    onItemClickListener.onNetworkClick(position, TYPE_REWARDED, itemTest.isPremium());
            }
        });

        viewHolder.fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                    onItemClickListener.onFetchClick(position, itemTest.isPremium());
            }
        });

        return convertView;
    }

    // private

    private void checkAdsLoaded(ViewHolder viewHolder, ItemTest itemTest) {
        // A button is enabled only when its ad type is loaded; unsupported types keep the grey
        // from checkButtonsState.
        viewHolder.banner.setEnabled(itemTest.isLoadedBanner());
        viewHolder.interstitial.setEnabled(itemTest.isLoadedInterstitial());
        viewHolder.rewarded.setEnabled(itemTest.isLoadedRewarded());

        if(itemTest.isHasBanner())
            viewHolder.banner.setBackgroundColor(itemTest.isLoadedBanner() ? getContext().getResources().getColor(R.color.color_yes) : getContext().getResources().getColor(R.color.color_no));
        if(itemTest.isHasInterstitial())
            viewHolder.interstitial.setBackgroundColor(itemTest.isLoadedInterstitial() ? getContext().getResources().getColor(R.color.color_yes) : getContext().getResources().getColor(R.color.color_no));
        if(itemTest.isHasRewarded())
            viewHolder.rewarded.setBackgroundColor(itemTest.isLoadedRewarded() ? getContext().getResources().getColor(R.color.color_yes) : getContext().getResources().getColor(R.color.color_no));
    }

    private void checkButtonsState(ViewHolder viewHolder, ItemTest itemTest) {
        // Supported types get background_grey and unsupported ones get button_grey.
        viewHolder.banner.setBackgroundColor(itemTest.isHasBanner() ? getContext().getResources().getColor(R.color.background_grey) : getContext().getResources().getColor(R.color.button_grey));
        viewHolder.interstitial.setBackgroundColor(itemTest.isHasInterstitial() ? getContext().getResources().getColor(R.color.background_grey) : getContext().getResources().getColor(R.color.button_grey));
        viewHolder.rewarded.setBackgroundColor(itemTest.isHasRewarded() ? getContext().getResources().getColor(R.color.background_grey) : getContext().getResources().getColor(R.color.button_grey));
    }

    private int isVisibleOrGone(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    private int isVisibleOrInvisible(boolean visible) {
        return visible ? View.VISIBLE : View.INVISIBLE;
    }

    // public

    @Override
    public int getCount() {
        // Counts the internal list, not the one held by the superclass.
        return list.size();
    }

    @UiThread
    public void update(@NonNull List<ItemTest> list) {
        // The items are copied into the internal list, so later changes to the caller's list are
        // not seen, though the ItemTest objects themselves are shared.
        this.list.clear();
        this.list.addAll(list);

        notifyDataSetChanged();
    }

    @UiThread
    public void setItemFetcheable(boolean fetcheable) {
        // Sets the flag on each shared ItemTest, so the caller's objects change too, then redraws
        // all rows.
        for(ItemTest item: list)
            item.setFetching(fetcheable);

        notifyDataSetChanged();
    }

    /**
     * position is the row index in the internal list; premium repeats that row item's isPremium
     * value.
     */
    public interface OnItemClickListener {
        void onFetchClick(int position, boolean premium);
        void onNetworkClick(int position, int type, boolean premium);
    }

    /**
     * Holds the views of one inflated row, found once and kept as the row's tag.
     */
    private static class ViewHolder {
        private LinearLayout layoutTypes;
        private TextView name, version, available, dashboardInfo, premium;
        private Button banner, interstitial, rewarded;
        private Button fetch;
    }
}
