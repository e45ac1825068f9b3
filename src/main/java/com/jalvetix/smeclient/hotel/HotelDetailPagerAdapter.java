/*
 * Supplies one ViewPager page per hotel, each showing its name, facility icons, price and a button
 * that opens the room list for that hotel. The adapter keeps its own copy of the hotel list;
 * update replaces it and forces every page to rebuild. Each page's view is both added to the
 * container and returned as its key object, which isViewFromObject and destroyItem rely on.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Owned copy: later changes to the caller's list do not reach the pager until update is
     * called.
     */
    private List<HotelInfo> data = new ArrayList<HotelInfo>();
    private LayoutInflater layoutInflater;

    public HotelDetailPagerAdapter(Context context, List<HotelInfo> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);

        if (data != null) {
            this.data.addAll(data);
        }
    }

    public HotelDetailPagerAdapter(Context context) {
        this(context, null);
    }

    /**
     * A null list empties the pager.
     */
    public void update(List<HotelInfo> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from 1, so position 0 is titled with the number 1.
        return "酒店" + StringUtils.formatDigitNumberByChinese(position + 1);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after update() so they show the current hotels.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View ov, Object obj) {
        // instantiateItem returns the page view itself, so identity is the match.
        return ov == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added with centered horizontal gravity in ViewPager
        // layout params.
        View view = layoutInflater.inflate(R.layout.item_hotel_detail, container, false);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;

        container.addView(view, params);

        final HotelInfo hotelInfo = data.get(position);
        TextView hotelNameText = (TextView) view.findViewById(R.id.hotel_name_text);
        hotelNameText.setText(hotelInfo.getHotelName());
        String facilitiesStr = "";
        String[] facilityArray = hotelInfo.getFacilityArray();
        if (facilityArray.length > 0) {
            // Same dedupe and sort as the list rows, but the icons come from the detail-sized
            // drawables.
            facilityArray = HotelFacilitiesUtil.removeSimilar(facilityArray);
            for (String facility : facilityArray) {
                facilitiesStr += String.format("<img src='%1$s'/> ", facility);
            }
        }

        TextView hotelFacilitiesText = (TextView) view.findViewById(R.id.hotel_facilities_text);
        // With no facility icons the text view is hidden so it takes no space.
        if ("".equals(facilitiesStr)) {
            hotelFacilitiesText.setText(null);
            hotelFacilitiesText.setVisibility(View.GONE);
        } else {
            hotelFacilitiesText.setVisibility(View.VISIBLE);

            Spanned spanned = Html.fromHtml(facilitiesStr, new Html.ImageGetter() {

                @Override
                public Drawable getDrawable(String source) {
                    Drawable d = null;
                    int resId = HotelFacilitiesUtil.getFacilityResourceIdForDetails(source);
                    // 0 means the code has no detail drawable, and no icon is loaded.
                    if (resId != 0) {
                        d = context.getResources().getDrawable(resId);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    }
                    return d;
                }
            }, null);
            hotelFacilitiesText.setText(spanned);
        }

        // Shown when the sale price is 0 or below.
        Spanned spanned = Html.fromHtml("不可预订");
        if (hotelInfo.getSalePrice() > 0) {
            // The price is rounded to a whole number before formatting, e.g. 199.6 becomes 200,
            // and inserted into a string resource that is parsed as HTML.
            spanned = Html.fromHtml(context.getString(R.string.hotel_details_price,
                    StringUtils.convertDoubleToString(Math.round(hotelInfo.getSalePrice()))));
        }
        TextView hotelPriceText = (TextView) view.findViewById(R.id.hotel_price_text);
        hotelPriceText.setText(spanned);

        View viewRecommandUser = view.findViewById(R.id.hotel_detail_button);
        // The click captures this page's hotel, so each page opens rooms for its own hotel.
        viewRecommandUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 保存选择的酒店
                SmeCache.setSelectHotelInfo(hotelInfo);
                // 转到房型列表页
                Intent intent = new Intent(context, RoomInfoActivity.class);
                context.startActivity(intent);

            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view added in instantiateItem, so removing it detaches the page.
        container.removeView((View) object);
    }
}
