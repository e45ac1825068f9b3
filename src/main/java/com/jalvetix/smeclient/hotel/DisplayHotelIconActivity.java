/*
 * Shows a swipeable gallery of hotel images passed in the "hotel_icons" intent extra, with the
 * current image's title and a position counter such as "3/10". onCreate must call initData before
 * initView, because the adapter and the first title and counter read mHotelIcons, and initView
 * reads its first entry. HotelIconPagerAdapter inflates one ImageView per page and loads its URL
 * through the shared ImageLoader; when ViewPager drops a page, destroyItem removes the view and
 * recycles its bitmap. onResume and onPause report page start and end through UmengUtil.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.hotel.response.GetHotelImagesResponse;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DisplayHotelIconActivity extends Activity {
    private ArrayList<GetHotelImagesResponse.ImageInfo> mHotelIcons;
    private ViewPager mViewPager;
    private HotelIconPagerAdapter mHotelIconPagerAdapter;
    private TextView mIconDescText;
    private TextView mPageNumText;
    private final List<Bitmap> mIconsToRecycle = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_display_icon);
        initData();
        initView();
    }

    protected void onResume() {
        super.onResume();
        UmengUtil.onPageStart(getClass().getSimpleName());
        UmengUtil.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(getClass().getSimpleName());
        UmengUtil.onPause(this);
    }

    private void initData() {
        mHotelIcons = (ArrayList<GetHotelImagesResponse.ImageInfo>) getIntent().getSerializableExtra("hotel_icons");
        mHotelIconPagerAdapter = new HotelIconPagerAdapter(mHotelIcons);
    }

    /**
     * Turns a zero-based position into a one-based counter: position 2 of 10 images gives "3/10".
     * Returns null when the list is null or empty.
     */
    private String getPageNumText(int position) {
        String result = null;
        if (mHotelIcons != null && !mHotelIcons.isEmpty()) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(position + 1).append("/").append(mHotelIcons.size());
            result = strBuilder.toString();
        }
        return result;
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.my_finder_pager);
        mViewPager.setAdapter(mHotelIconPagerAdapter);
        mIconDescText = (TextView) findViewById(R.id.desc);
        mPageNumText = (TextView) findViewById(R.id.page_num_text);
        mPageNumText.setText(getPageNumText(0));
        mIconDescText.setText(mHotelIcons.get(0).getTitle());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.e("onPageSelected()--start");
                GetHotelImagesResponse.ImageInfo selectedIcon = mHotelIcons.get(position);
                Logger.e("onPageSelected() -- selectedIcon.getTitle() is " + selectedIcon.getTitle());
                mIconDescText.setText(selectedIcon.getTitle());
                mPageNumText.setText(getPageNumText(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Serves one ImageView per image; the view itself is the key that ViewPager stores for each
     * page.
     */
    private class HotelIconPagerAdapter extends PagerAdapter {
        private List<GetHotelImagesResponse.ImageInfo> hotelImages;
        private LayoutInflater mLayoutInflater = getLayoutInflater();

        private HotelIconPagerAdapter() {
        }

        private HotelIconPagerAdapter(List<GetHotelImagesResponse.ImageInfo> hotelImages) {
            this();
            this.hotelImages = hotelImages;
        }

        @Override
        public int getCount() {
            int hotelImageSize = 0;
            if (hotelImages != null) {
                hotelImageSize = hotelImages.size();
            }
            return hotelImageSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity check is enough because instantiateItem returns the added view itself as
            // the page key.
            return view == o;
        }

        private DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.app_default_icon) // resource or drawable
                .showImageForEmptyUri(R.drawable.app_default_icon) // resource or drawable
                .showImageOnFail(R.drawable.app_default_icon) // resource or drawable
                .cacheInMemory(true) //default is false
                .cacheOnDisc(true) //default is false
                .build();
        private ImageLoader mImageLoader = ImageLoader.getInstance();

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            ImageView hotelImageView = null;
            Logger.e("instantiateItem() -- position is " + position);
            if (hotelImages != null && !hotelImages.isEmpty()) {
                View itemView = mLayoutInflater.inflate(R.layout.image_view, null);
                hotelImageView = (ImageView) itemView;
                mImageLoader.displayImage(hotelImages.get(position).getUrl(), hotelImageView);
                viewGroup.addView(hotelImageView);
            }
            return hotelImageView;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object objectToDestroy) {
            Logger.e("destroyItem() -- start");
            ImageView image = (ImageView) objectToDestroy;
            Bitmap bitmap = null;
            if (image.getDrawable() != null) {
                bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            }
            viewGroup.removeView((View) objectToDestroy);
            if (bitmap != null) {
                Logger.e("destroyItem() -- start to recycle");
                bitmap.recycle();
            }
        }


    }

}
