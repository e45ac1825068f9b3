/*
 * Fills hotel rows from HotelInfo items with the name, trimmed address, a price or an unavailable
 * label, a logo loaded through ImageLoader, and the distance from the location held in SmeCache.
 * Rows reuse convertView with a ViewHolder kept in the view's tag. Each shown field is set again
 * on every call, so a recycled row shows only the current hotel. Data is appended through addData.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.location.LocateHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HotelListAdapter extends BaseListAdapter<HotelInfo> {

    private final Map<String, List<ImageView>> mIconViewMap = new HashMap<String, List<ImageView>>();
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mImageOptions;

    public HotelListAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        // The default app icon stands in while loading, for an empty URL and on failure; caching
        // is in memory and on disk.
        mImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.app_default_icon)
                .showImageForEmptyUri(R.drawable.app_default_icon)
                .showImageOnFail(R.drawable.app_default_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hotel_list_item, null);
        }

        // Only a freshly inflated view lacks a holder; recycled views reuse theirs.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.mHotelNameText = (TextView) convertView.findViewById(R.id.hotel_name_text);
            viewHolder.mHotelPriceText = (TextView) convertView.findViewById(R.id.hotel_price_text);
            viewHolder.mHotelAddressText = (TextView) convertView.findViewById(R.id.address_text);
            viewHolder.mHotelDistanceText = (TextView) convertView.findViewById(R.id.distance_text);
            viewHolder.mLogoImage = (ImageView) convertView.findViewById(R.id.hotel_item_icon);
            viewHolder.mHotelDistanceText = (TextView) convertView.findViewById(R.id.distance_text);
            convertView.setTag(viewHolder);
        }

        final HotelInfo hotel = getItem(position);
        viewHolder.mHotelNameText.setText(hotel.getHotelName());
        viewHolder.mHotelAddressText.setText(StringUtils.trimToEmpty(hotel.getAddress()));

        // Starts as the unavailable label and is replaced only when the hotel reports itself
        // available.
        Spanned spanned = Html.fromHtml("不可预订");
        if (hotel.isAvailable()) {
            // Availability is decided by isAvailable, not by the price. The sale price is rounded
            // to a whole number, e.g. 158.4 gives 158, and placed into a string resource parsed as
            // HTML.
            spanned = Html.fromHtml(mContext.getString(R.string.hotel_item_price,
                    com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(hotel.getSalePrice()))));
        }
        viewHolder.mHotelPriceText.setText(spanned);

        mImageLoader.displayImage(hotel.getAppearancePicUrl(), viewHolder.mLogoImage, mImageOptions);

        // Distance is measured from the location kept in SmeCache; with none set, the distance
        // view is hidden.
        LatLonPoint latLonPoint = SmeCache.getSelectLocationPoint();
        if (latLonPoint != null) {
            // Made visible again because a recycled row may have been hidden on an earlier call.
            viewHolder.mHotelDistanceText.setVisibility(View.VISIBLE);
            double distance = LocateHelper.calculateDistance(latLonPoint.getLatitude(),
                    latLonPoint.getLongitude(),
                    hotel.getLatitude(),
                    hotel.getLongitude());
            // Double.MAX_VALUE from calculateDistance means no distance. The text is then
            // cleared for this row.
            if (distance != Double.MAX_VALUE) {
                // Below 1000 the value is truncated and shown with an M suffix, e.g. 856.7 gives
                // "856M".
                if (distance < 1000) {
                    int value = (int) distance;

                    StringBuilder sb = new StringBuilder();
                    sb.append(value).append("M");
                    viewHolder.mHotelDistanceText.setText(sb);
                } else {
                    // From 1000 on it is divided by 1000 and shown with up to two decimals and a
                    // KM suffix, e.g. 2345.6 gives "2.35KM". NumberFormat uses the default locale,
                    // so the separators follow it.
                    distance = distance / (float) 1000;
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(2);
                    StringBuilder sb = new StringBuilder();
                    sb.append(nf.format(distance)).append("KM");
                    viewHolder.mHotelDistanceText.setText(sb);
                }
            } else {
                viewHolder.mHotelDistanceText.setText("");
            }
        } else {
            viewHolder.mHotelDistanceText.setVisibility(View.GONE);
        }

        String facilityStr = "";
        String[] facilityArray = hotel.getFacilityArray();
        if (facilityArray != null && facilityArray.length > 0) {
            facilityArray = HotelFacilitiesUtil.removeSimilar(facilityArray);
            for (String facility : facilityArray) {
                facilityStr += String.format("<img src='%1$s'/> ", facility);
            }
        }

        if (!"".equals(facilityStr)) {
            Html.fromHtml(facilityStr, new Html.ImageGetter() {

                @Override
                public Drawable getDrawable(String source) {
                    Drawable d = null;
                    int resId = HotelFacilitiesUtil.getFacilityResourceId(source);
                    if (resId > 0) {
                        d = mContext.getResources().getDrawable(resId);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    }
                    return d;
                }
            }, null);
        }

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated view.
     */
    private class ViewHolder {

        private TextView mHotelNameText;
        private TextView mHotelPriceText;
        private TextView mHotelAddressText;
        private TextView mHotelDistanceText;
        private ImageView mLogoImage;
    }

    /**
     * Appends to the current data rather than replacing it, then refreshes the list.
     */
    public void addData(List<HotelInfo> hotelInfoes) {
        data.addAll(hotelInfoes);
        notifyDataSetChanged();
    }

}
