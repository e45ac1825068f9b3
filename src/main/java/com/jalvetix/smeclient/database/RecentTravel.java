package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import lombok.Data;

/**
 * A searched route, kept by name for the history of the city pickers and search screens.
 */
@Data
@DatabaseTable
public class RecentTravel {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "from_name")
    private String fromName;
    @DatabaseField(columnName = "to_name")
    private String toName;
    @DatabaseField(columnName = "support_train")
    private boolean supportTrain;
    @DatabaseField(columnName = "support_flight")
    private boolean supportFlight;
    @DatabaseField(columnName = "last_use_time")
    private Date lastUseTime;
}
