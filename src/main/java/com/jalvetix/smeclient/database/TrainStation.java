package com.jalvetix.smeclient.database;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A train station, from the start-up station list.
 */
@DatabaseTable
public class TrainStation extends Place {
    private static final long serialVersionUID = 1L;
}
