/*
 * Adds the time a hotel city was last searched to a stored hotel city. It inherits cityCode as
 * key, so saving the same city again updates its single row.
 */
package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A hotel city searched before, one row per city, newest by last_use_time.
 */
@Getter
@Setter
@ToString(callSuper = true)
@DatabaseTable
public class HistoryHotelCity extends HotelCity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "last_use_time")
    private Date lastUseTime;

    public HistoryHotelCity() {
    }

    public HistoryHotelCity(HotelCity city) {
        super(city);
    }
}
