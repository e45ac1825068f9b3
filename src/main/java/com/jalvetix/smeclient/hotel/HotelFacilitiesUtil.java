/*
 * Maps facility codes to icon drawables, with one map for list rows and one for detail pages, and
 * folds codes that share an icon onto a single code. Callers run removeSimilar first to reduce a
 * hotel's codes. The lookup methods then resolve each remaining code inside an HTML ImageGetter.
 */
package com.jalvetix.smeclient.hotel;

import com.jalvetix.sme.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelFacilitiesUtil {

    private static final Map<String, Integer> FACILITY_RESOURCE_MAP = new HashMap<String, Integer>();
    private static final Map<String, Integer> FACILITY_RESOURCE_MAP_FOR_DETAILS = new HashMap<String, Integer>();
    /**
     * Codes 2, 4, 6, 8 and 10 fold onto the preceding odd code, whose icon they share.
     */
    private static final Map<String, String> SAME_RESOURCE_MAP = new HashMap<String, String>();

    // 设施图片，以及共用同一图片的相似设施对应关系
    static {
        FACILITY_RESOURCE_MAP.put("1", R.drawable.hotel_item_facility1);
        FACILITY_RESOURCE_MAP.put("3", R.drawable.hotel_item_facility3);
        FACILITY_RESOURCE_MAP.put("5", R.drawable.hotel_item_facility5);
        FACILITY_RESOURCE_MAP.put("7", R.drawable.hotel_item_facility7);
        FACILITY_RESOURCE_MAP.put("9", R.drawable.hotel_item_facility9);
        FACILITY_RESOURCE_MAP.put("11", R.drawable.hotel_item_facility11);
        FACILITY_RESOURCE_MAP.put("12", R.drawable.hotel_item_facility12);
        FACILITY_RESOURCE_MAP.put("13", R.drawable.hotel_item_facility13);
        FACILITY_RESOURCE_MAP.put("14", R.drawable.hotel_item_facility14);

        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("1", R.drawable.hotel_details_facility1);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("3", R.drawable.hotel_details_facility3);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("5", R.drawable.hotel_details_facility5);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("7", R.drawable.hotel_details_facility7);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("9", R.drawable.hotel_details_facility9);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("11", R.drawable.hotel_details_facility11);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("12", R.drawable.hotel_details_facility12);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("13", R.drawable.hotel_details_facility13);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("14", R.drawable.hotel_details_facility14);

        SAME_RESOURCE_MAP.put("2", "1");
        SAME_RESOURCE_MAP.put("4", "3");
        SAME_RESOURCE_MAP.put("6", "5");
        SAME_RESOURCE_MAP.put("8", "7");
        SAME_RESOURCE_MAP.put("10", "9");
    }

    /**
     * Returns 0 for any code without a list icon.
     */
    public static int getFacilityResourceId(String key) {
        Integer id = FACILITY_RESOURCE_MAP.get(key);
        return id == null ? 0 : id;
    }

    /**
     * Returns 0 for any code without a detail icon.
     */
    public static int getFacilityResourceIdForDetails(String key) {
        Integer id = FACILITY_RESOURCE_MAP_FOR_DETAILS.get(key);
        return id == null ? 0 : id;
    }

    /**
     * Folds each code through SAME_RESOURCE_MAP, keeps only its first occurrence, then sorts
     * numerically. Example: {"4","3","11","2"} keeps 3, skips the second 3, keeps 11 and 1, and
     * sorts to {"1","3","11"}.
     */
    public static String[] removeSimilar(String[] facilities) {
        List<String> list = new ArrayList<String>(facilities.length);
        // map{key用于控制相同, value内没有作用}
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        for (String facility : facilities) {
            String result = SAME_RESOURCE_MAP.get(facility);
            if (result == null) {// 没有相似项时使用原值
                result = facility;
            }
            // 存在该key, 则跳过
            if (map.get(result) == Boolean.TRUE) {
                continue;
            }
            map.put(result, Boolean.TRUE);
            list.add(result);
        }

        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Numeric order puts "3" before "11", which string order would not; a non-numeric
                // code makes Integer.valueOf throw NumberFormatException.
                return Integer.valueOf(lhs) - Integer.valueOf(rhs);
            }
        });

        // Callers pass only non-empty arrays, so the list holds at least one code and the returned
        // array matches its size.
        return list.toArray(new String[1]);
    }

}
