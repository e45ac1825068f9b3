// Stand-in for the AMap search SDK: searches the small place list in proguard.PlaceData, with no network.
package com.amap.api.services.proguard;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the map vendor's search SDK: the small list of places that the search cores look
 * through, with the lookups they share, and the delivery of asynchronous results on the main
 * looper.
 */
final class PlaceData {
    private static final String CITY = "地名地址信息;普通地名;市级地名";
    private static final String STATION = "交通设施服务;火车站;火车站";
    private static final String AIRPORT = "交通设施服务;机场相关;飞机场";
    private static final String SIGHT = "风景名胜;风景名胜;风景名胜";
    private static final String ROAD = "地名地址信息;道路名;道路名";
    private static final String PARK = "商务住宅;产业园区;产业园区";
    private static final String BUS_STOP = "交通设施服务;公交车站;公交车站";

    /** Each city's own entry comes first, so a geocode of the city name finds its centre. */
    static final List<PoiItem> PLACES = Arrays.asList(
            place("B000", "北京市", CITY, "北京市", "", "", 39.9042, 116.4074),
            place("B001", "北京南站", STATION, "北京市", "丰台区", "永外大街车站路12号", 39.8652, 116.3786),
            place("B002", "北京首都国际机场", AIRPORT, "北京市", "顺义区", "机场路", 40.0799, 116.6031),
            place("B003", "故宫博物院", SIGHT, "北京市", "东城区", "景山前街4号", 39.9163, 116.3972),
            place("B004", "长安街", ROAD, "北京市", "东城区", "长安街", 39.9075, 116.4040),
            place("B005", "中关村软件园", PARK, "北京市", "海淀区", "东北旺西路8号", 40.0446, 116.2896),
            place("B006", "天安门东(公交站)", BUS_STOP, "北京市", "东城区", "东长安街", 39.9080, 116.4010),
            place("S000", "上海市", CITY, "上海市", "", "", 31.2304, 121.4737),
            place("S001", "上海虹桥站", STATION, "上海市", "闵行区", "申贵路1500号", 31.1940, 121.3200),
            place("S002", "上海浦东国际机场", AIRPORT, "上海市", "浦东新区", "迎宾大道6000号", 31.1443, 121.8083),
            place("S003", "外滩", SIGHT, "上海市", "黄浦区", "中山东一路", 31.2400, 121.4900),
            place("S004", "南京东路", ROAD, "上海市", "黄浦区", "南京东路", 31.2370, 121.4800),
            place("G000", "广州市", CITY, "广州市", "", "", 23.1291, 113.2644),
            place("G001", "广州南站", STATION, "广州市", "番禺区", "石壁街道南站北路", 23.0031, 113.2741),
            place("G002", "广州白云国际机场", AIRPORT, "广州市", "白云区", "机场路", 23.3924, 113.2988));

    /** A point farther than this from every place has no address. */
    private static final float MAX_ADDRESS_DISTANCE = 50000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceData() {
    }

    private static PoiItem place(String id, String title, String type, String city, String district,
                                 String address, double latitude, double longitude) {
        return new PoiItem(id, new LatLonPoint(latitude, longitude), title, address, type, city, district);
    }

    /**
     * Places whose title contains the keyword, in the city, of one of the '|'-joined types. An
     * empty keyword, city or type list does not filter.
     */
    static List<PoiItem> find(String keyword, String city, String types) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PLACES) {
            if ((isEmpty(keyword) || item.getTitle().contains(keyword)) && inCity(item, city)
                    && hasType(item, types)) {
                found.add(item);
            }
        }
        return found;
    }

    static PoiItem findById(String id) {
        for (PoiItem item : PLACES) {
            if (item.getPoiId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** Whether the place is in the city; "北京" and "北京市" name the same city. */
    static boolean inCity(PoiItem item, String city) {
        if (isEmpty(city)) {
            return true;
        }
        String name = city.trim();
        if (name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        return item.getCityName().startsWith(name);
    }

    private static boolean hasType(PoiItem item, String types) {
        if (isEmpty(types)) {
            return true;
        }
        for (String type : types.split("\\|")) {
            if (!type.isEmpty() && item.getTypeDes().contains(type)) {
                return true;
            }
        }
        return false;
    }

    /** The place nearest to the point, or null when none lies within MAX_ADDRESS_DISTANCE. */
    static PoiItem nearest(LatLonPoint point) {
        PoiItem nearest = null;
        float best = MAX_ADDRESS_DISTANCE;
        for (PoiItem item : PLACES) {
            float distance = distance(point, item.getLatLonPoint());
            if (distance <= best) {
                best = distance;
                nearest = item;
            }
        }
        return nearest;
    }

    /** Distance in metres. */
    static float distance(LatLonPoint a, LatLonPoint b) {
        float[] results = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), results);
        return results[0];
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    static void require(boolean valid) throws AMapException {
        if (!valid) {
            throw new AMapException("无效的参数", AMapException.CODE_AMAP_INVALID_PARAMETER);
        }
    }

    interface Search<T> {
        T run() throws AMapException;
    }

    interface Report<T> {
        void done(T result, int code);
    }

    /**
     * Runs the search on the main looper after the caller returns and reports its result with
     * CODE_AMAP_SUCCESS, or null with the error code of its AMapException.
     */
    static <T> void async(final Search<T> search, final Report<T> report) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                T result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = search.run();
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                report.done(result, code);
            }
        });
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static void postDelayed(Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, delay);
    }

    static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
