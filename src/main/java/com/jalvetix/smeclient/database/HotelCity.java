package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.Data;

/**
 * A hotel city as stored locally from the start-up hotel city list; its city code is the key.
 */
@Data
@DatabaseTable
public class HotelCity implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String cityCode;
    @DatabaseField
    private String name;
    @DatabaseField
    private String namePinyin;
    /* 大于0为热门城市 */
    @DatabaseField
    private int hotCity;
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;

    public HotelCity() {
    }

    public HotelCity(HotelCity city) {
        cityCode = city.cityCode;
        name = city.name;
        namePinyin = city.namePinyin;
        hotCity = city.hotCity;
        latitude = city.latitude;
        longitude = city.longitude;
    }

    /**
     * Same city code; false for null.
     */
    public boolean isSameCity(HotelCity other) {
        return other != null && cityCode != null && cityCode.equals(other.cityCode);
    }
}
