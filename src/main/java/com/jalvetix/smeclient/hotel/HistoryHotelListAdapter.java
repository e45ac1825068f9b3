/*
 * Turns HotelInfo items into stay-history rows: name, trimmed address, a logo loaded through
 * ImageLoader, and a line of facility icons. Rows are recycled through convertView, with a
 * ViewHolder cached in the view's tag so the view lookups happen once per inflated view. Facility
 * codes are deduplicated by HotelFacilitiesUtil and written as HTML img tags. An ImageGetter then
 * turns each tag into an icon by mapping its code to a drawable resource.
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

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HistoryHotelListAdapter extends BaseListAdapter<HotelInfo> {

    private LayoutInflater mInflater;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mImageOptions;

    public HistoryHotelListAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        // The default app icon stands in while loading, for an empty URL and on failure; images
        // are cached in memory and on disk.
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
            convertView = mInflater.inflate(R.layout.history_hotel_list_item, null);
        }

        // A recycled view already carries its holder; only a freshly inflated view lacks one.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.mHotelNameText = (TextView) convertView.findViewById(R.id.hotel_name_text);
            viewHolder.mHotelAddressText = (TextView) convertView.findViewById(R.id.address_text);
            viewHolder.mHotelFacilityText = (TextView) convertView.findViewById(R.id.facility_text);
            viewHolder.mLogoImage = (ImageView) convertView.findViewById(R.id.hotel_item_icon);
            convertView.setTag(viewHolder);
        }

        final HotelInfo hotel = getItem(position);
        viewHolder.mHotelNameText.setText(hotel.getHotelName());
        // A null address becomes an empty string, so a recycled row never keeps the previous
        // hotel's address.
        viewHolder.mHotelAddressText.setText(StringUtils.trimToEmpty(hotel.getAddress()));
        mImageLoader.displayImage(hotel.getAppearancePicUrl(), viewHolder.mLogoImage, mImageOptions);

        String facilitiesStr = "";
        String[] facilityArray = hotel.getFacilityArray();
        if (facilityArray != null && facilityArray.length > 0) {
            facilityArray = HotelFacilitiesUtil.removeSimilar(facilityArray);
            for (String facility : facilityArray) {
                // Example: codes {"2","1","5"} reduce to {"1","5"} and yield "<img src='1'/> <img
                // src='5'/> ".
                facilitiesStr += String.format("<img src='%1$s'/> ", facility);
            }
        }

        Spanned spanned = null;
        if (!"".equals(facilitiesStr)) {
            spanned = Html.fromHtml(facilitiesStr, new Html.ImageGetter() {

                @Override
                public Drawable getDrawable(String source) {
                    Drawable d = null;
                    int resId = HotelFacilitiesUtil.getFacilityResourceId(source);
                    // getFacilityResourceId returns 0 for an unmapped code, so no drawable is
                    // loaded for it.
                    if (resId > 0) {
                        d = mContext.getResources().getDrawable(resId);
                        // Bounds are set to the intrinsic size because a drawable with empty
                        // bounds would be drawn with no size.
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    }
                    return d;
                }
            }, null);
        }
        // When a hotel has no facilities, spanned is null, which clears icons left over from the
        // row's previous hotel.
        viewHolder.mHotelFacilityText.setText(spanned);

        return convertView;
    }

    private class ViewHolder {
        private TextView mHotelNameText;
        private TextView mHotelAddressText;
        private TextView mHotelFacilityText;
        private ImageView mLogoImage;
    }

    /**
     * Appends to the existing data rather than replacing it, then refreshes the list.
     */
    public void addData(List<HotelInfo> hotelInfoes) {
        data.addAll(hotelInfoes);
        notifyDataSetChanged();
    }
}
