package com.jalvetix.smeclient.common;

import android.content.Intent;

/**
 * Hotel price range chooser. In: "extra_sort_title" and, when a range is set,
 * "select_filter_range_start" / "select_filter_range_end". Out: the chosen range under the same
 * two keys; "不限" returns 0 and 0 (equal ends mean no limit), and the top range ends at 3000.
 */
public class CommonBottomPopupWindow2 extends CommonBottomPopupWindow {

    private static final String[] PRICE_TEXTS = {"不限", "¥150以下", "¥150-¥300", "¥300-¥450",
            "¥450-¥600", "¥600-¥1000", "¥1000以上"};
    private static final int[][] PRICE_RANGES = {{0, 0}, {0, 150}, {150, 300}, {300, 450},
            {450, 600}, {600, 1000}, {1000, 3000}};

    @Override
    protected void initItems(Intent intent) {
        mTitle = intent.getStringExtra("extra_sort_title");
        mItems = PRICE_TEXTS;
        int start = intent.getIntExtra("select_filter_range_start", 0);
        int end = intent.getIntExtra("select_filter_range_end", 0);
        mCheckedIndex = 0;
        for (int i = 0; i < PRICE_RANGES.length; i++) {
            if (PRICE_RANGES[i][0] == start && PRICE_RANGES[i][1] == end) {
                mCheckedIndex = i;
            }
        }
    }

    @Override
    protected void putResult(Intent data, int position) {
        data.putExtra("select_filter_range_start", PRICE_RANGES[position][0]);
        data.putExtra("select_filter_range_end", PRICE_RANGES[position][1]);
    }
}
