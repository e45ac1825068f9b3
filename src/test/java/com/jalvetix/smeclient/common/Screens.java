package com.jalvetix.smeclient.common;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.widget.ListView;

import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.common.diao.DiaoListItem;

import java.util.function.BooleanSupplier;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Small steps the company and common screen tests share.
 */
public class Screens {

    /** Lets the app run until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            AppRun.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The position of the list row whose item shows the text, or -1. */
    public static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DiaoListItem && text.equals(((DiaoListItem) item).getText())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the screen's options menu item with the title. */
    public static void tapMenu(Activity activity, String title) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ((RoboMenuItem) menu.getItem(i)).click();
            }
        }
    }
}
