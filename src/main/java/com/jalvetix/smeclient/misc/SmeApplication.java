/*
 * Runs once per process before any activity starts. It initialises Preference and DatabaseHelper
 * with the application, then sets up the global ImageLoader.
 */
package com.jalvetix.smeclient.misc;

import android.app.Application;

import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.util.Preference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Sets up the app-wide singletons: saved settings, the local database and the image loader.
 */
public class SmeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Preference.init(this);
        DatabaseHelper.init(this);
        // Loading threads run below normal priority, only one size of each image is kept in
        // memory, disc cache files are named by the MD5 of the image URI, and the newest queued
        // request is processed first.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build());
    }
}
