package com.jalvetix.smeclient.database;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A domestic flight city, from the start-up city list.
 */
@DatabaseTable
public class FlightCity extends Place {
    private static final long serialVersionUID = 1L;
}
