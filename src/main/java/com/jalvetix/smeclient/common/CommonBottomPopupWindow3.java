package com.jalvetix.smeclient.common;

import android.content.Intent;

import com.jalvetix.sme.R;

/**
 * Hotel sort chooser. In: "extra_sort_types", the current sort (0 default, 1 distance, 2 price).
 * Out: the chosen sort under "extra_selected_sort_type" (int).
 */
public class CommonBottomPopupWindow3 extends CommonBottomPopupWindow {

    @Override
    protected void initItems(Intent intent) {
        mTitle = getString(R.string.w_sort);
        mItems = new String[]{"默认排序", "距离排序", "价格排序"};
        mCheckedIndex = intent.getIntExtra("extra_sort_types", 0);
    }

    @Override
    protected void putResult(Intent data, int position) {
        data.putExtra("extra_selected_sort_type", position);
    }
}
