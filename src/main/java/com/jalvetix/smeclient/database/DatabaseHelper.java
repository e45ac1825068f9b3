/*
 * Owns the app's single OrmLite helper for sme.db and creates every table in TABLES when the file
 * is first made. The init methods turn server domain lists into local rows and swap a whole table
 * through replaceTable. The list version is written to Preference only when that swap commits, so
 * a failed swap keeps both the old rows and the old version. The remaining methods complete a
 * Place by its name, and read or stamp the searched hotel city history.
 */
package com.jalvetix.smeclient.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jalvetix.flight.domain.City;
import com.jalvetix.train.domain.Station;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.utils.JacksonUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's local database: flight cities, train stations and hotel cities from the start-up
 * sync, and the search histories. init must run (SmeApplication) before instance.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "sme.db";
    /**
     * onCreate runs only for a new database file; changing this number makes SQLite call onUpgrade
     * on existing files instead.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * onCreate creates the tables in this order; Place itself is not listed, so only its
     * subclasses FlightCity and TrainStation get tables.
     */
    private static final Class<?>[] TABLES = {FlightCity.class, TrainStation.class, HotelCity.class,
            HistoryHotelCity.class, RecentTravel.class};

    /**
     * Null until init runs; instance() returns whatever is here without checking.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized void init(Context context) {
        // The application context keeps the helper from holding on to the activity or service that
        // called init; each call replaces the previous instance.
        instance = new DatabaseHelper(context.getApplicationContext());
    }

    public static DatabaseHelper instance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // A failure is rethrown unchecked, so opening the database fails instead of going
                // on with a partial schema.
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<FlightCity, Integer> getFlightCityDao() throws SQLException {
        return getDao(FlightCity.class);
    }

    public Dao<TrainStation, Integer> getTrainStationDao() throws SQLException {
        return getDao(TrainStation.class);
    }

    /**
     * Completes place from the row of cls with the same name; a name not found leaves it as it is.
     */
    public void fillPlace(Place place, Class<? extends Place> cls) {
        try {
            Dao<? extends Place, ?> dao = getDao(cls);
            // SelectArg binds the name as a query parameter, so quotes in a name cannot break the
            // SQL; if several rows share the name, only the first returned is used.
            Place found = dao.queryBuilder().where().eq("name", new SelectArg(place.getName())).queryForFirst();
            if (found != null) {
                // Every stored field except name is copied over, including the row id; type is
                // left as it is.
                place.setId(found.getId());
                place.setCode(found.getCode());
                place.setPinyin(found.getPinyin());
                place.setShortpinyin(found.getShortpinyin());
                place.setHotIndex(found.getHotIndex());
            }
        } catch (SQLException e) {
            // A query error is only logged, so callers see the same unchanged place as for a name
            // that was not found.
            Logger.e("fillPlace() -- " + e);
        }
    }

    /**
     * Replaces the flight cities and saves their version.
     */
    public void initCityTable(SQLiteDatabase db, List<City> cities, int version) {
        List<FlightCity> places = new ArrayList<>();
        for (City city : cities) {
            FlightCity place = new FlightCity();
            place.setName(city.getName());
            place.setCode(city.getCode());
            // The spelled name fills pinyin; shortpinyin is never set for flight cities and stays
            // null.
            place.setPinyin(city.getNameSpell());
            place.setHotIndex(city.getHotIndex());
            places.add(place);
        }
        if (replaceTable(db, FlightCity.class, places)) {
            // Reached only when the clear and every insert committed.
            Preference.putInt("FLIGHT_CITY_VERSION", version);
        }
    }

    /**
     * Replaces the train stations and saves their version. stations is the JSON text of an array
     * of train.domain.Station.
     */
    public void initTrainStationTable(SQLiteDatabase db, String stations, int version) {
        Station[] list = JacksonUtil.toObject(stations, Station[].class);
        // A null parse result leaves the table and TRAIN_STATION_VERSION untouched.
        if (list == null) {
            return;
        }
        List<TrainStation> places = new ArrayList<>();
        for (Station station : list) {
            TrainStation place = new TrainStation();
            place.setName(station.getName());
            place.setCode(station.getCode());
            place.setPinyin(station.getNamePinyin());
            place.setShortpinyin(station.getNameShortPinyin());
            place.setHotIndex(station.getHotIndex());
            places.add(place);
        }
        if (replaceTable(db, TrainStation.class, places)) {
            Preference.putInt("TRAIN_STATION_VERSION", version);
        }
    }

    /**
     * Replaces the hotel cities and saves their version.
     */
    public void initHotelCityTable(SQLiteDatabase db, List<com.jalvetix.hotel.domain.HotelCity> cities, int version) {
        List<HotelCity> rows = new ArrayList<>();
        for (com.jalvetix.hotel.domain.HotelCity city : cities) {
            HotelCity row = new HotelCity();
            // cityCode is the HotelCity key, so createOrUpdate in replaceTable makes a later entry
            // with an already used code overwrite the earlier one instead of adding a row.
            row.setCityCode(city.getCityCode());
            row.setName(city.getName());
            row.setNamePinyin(city.getNamePinyin());
            row.setHotCity(city.getHotCity());
            row.setLatitude(city.getLatitude());
            row.setLongitude(city.getLongitude());
            rows.add(row);
        }
        if (replaceTable(db, HotelCity.class, rows)) {
            Preference.putInt("HOTEL_CITY_VERSION", version);
        }
    }

    /**
     * Clears the table of cls and inserts rows in one transaction; false when it failed.
     */
    private <T> boolean replaceTable(SQLiteDatabase db, Class<T> cls, List<T> rows) {
        // The clear and the inserts commit together only if setTransactionSuccessful is reached; a
        // SQLException skips it, and endTransaction in finally then rolls everything back.
        db.beginTransaction();
        try {
            TableUtils.clearTable(getConnectionSource(), cls);
            Dao<T, ?> dao = getDao(cls);
            for (T row : rows) {
                dao.createOrUpdate(row);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            Logger.e("replaceTable() -- " + cls.getSimpleName() + ": " + e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The hotel city searched last, or null.
     */
    public HistoryHotelCity queryHistoryHotelCity() {
        try {
            Dao<HistoryHotelCity, String> dao = getDao(HistoryHotelCity.class);
            // false sorts descending, so the row with the newest last_use_time comes first.
            return dao.queryBuilder().orderBy("last_use_time", false).queryForFirst();
        } catch (SQLException e) {
            Logger.e("queryHistoryHotelCity() -- " + e);
            return null;
        }
    }

    /**
     * All hotel cities in table order; empty when the query fails.
     */
    public List<HotelCity> queryAllHotelCitiesRaw() {
        try {
            Dao<HotelCity, String> dao = getDao(HotelCity.class);
            // No ordering or filter is applied; rows come back in whatever order the table returns
            // them.
            return dao.queryForAll();
        } catch (SQLException e) {
            Logger.e("queryAllHotelCitiesRaw() -- " + e);
            return new ArrayList<>();
        }
    }

    /**
     * Stores city as the latest searched hotel city.
     */
    public void updateHistoryHotelCity(HistoryHotelCity city) {
        try {
            // The time is stamped before saving so this city sorts first in queryHistoryHotelCity;
            // createOrUpdate keys on the inherited cityCode, so searching a city again updates its
            // row.
            city.setLastUseTime(new Date());
            Dao<HistoryHotelCity, String> dao = getDao(HistoryHotelCity.class);
            dao.createOrUpdate(city);
        } catch (SQLException e) {
            Logger.e("updateHistoryHotelCity() -- " + e);
        }
    }
}
