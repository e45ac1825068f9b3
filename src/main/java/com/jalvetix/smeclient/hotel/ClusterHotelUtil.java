package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the hotels shown on the map by where they fall on screen: the screen is cut into cells of
 * Constant.HotelClusterGrid (dp), one corner at the target, and the hotels of one cell make one
 * cluster, so markers never pile up.
 */
public class ClusterHotelUtil {

    /**
     * The clusters in the order their first hotel comes in hotels.
     */
    public static List<HotelCluster> classifyHotels(Context context, List<HotelInfo> hotels, Projection projection,
                                                    LatLng target) {
        List<HotelCluster> clusters = new ArrayList<HotelCluster>();
        if (hotels == null) {
            return clusters;
        }
        float density = context.getResources().getDisplayMetrics().density;
        float width = Constant.HotelClusterGrid.WIDTH * density;
        float height = Constant.HotelClusterGrid.HEIGHT * density;
        Point origin = projection.toScreenLocation(target);
        Map<String, HotelCluster> cells = new HashMap<String, HotelCluster>();
        for (HotelInfo hotel : hotels) {
            Point point = projection.toScreenLocation(new LatLng(hotel.getLatitude(), hotel.getLongitude()));
            int column = (int) Math.floor((point.x - origin.x) / width);
            int row = (int) Math.floor((point.y - origin.y) / height);
            String key = column + "," + row;
            HotelCluster cluster = cells.get(key);
            if (cluster == null) {
                float left = origin.x + column * width;
                float top = origin.y + row * height;
                cluster = new HotelCluster(hotel, new RectF(left, top, left + width, top + height));
                cells.put(key, cluster);
                clusters.add(cluster);
            } else {
                cluster.addHotel(hotel);
            }
        }
        return clusters;
    }
}
