/*
 * Answers a page's request for its current city. getCurrentPosition starts a location lookup, and
 * the resolved address comes back through the listener callbacks. That address is matched against
 * hotel cities loaded from the database at construction. The matched city name, or a fixed failure
 * text, is then pushed into the page by calling common.setCurrentPosition on the WebView's UI
 * thread. The application and WebView are held weakly, so calls made after either is collected do
 * nothing.
 */
package com.jalvetix.smeclient.common.jsobject;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.util.Util;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Location implements LocateHelper.HFLocationListener {


    private WeakReference<SmeApplication> applicationRef;
    private LocateHelper locateHelper;
    private WeakReference<WebView> webViewRef;

    private List<HotelCity> hotelCityList;

    public Location(SmeApplication application, WebView webView) {
        this.applicationRef = new WeakReference<SmeApplication>(application);
        this.webViewRef = new WeakReference<WebView>(webView);
        init();
    }

    private void init(){
        requestHotelCityData();
    }

    @JavascriptInterface
    public void getCurrentPosition(){
        SmeApplication application = applicationRef.get();
        if(application != null){
            // Registers this object only on the first request, so repeated requests add no
            // duplicate listeners; later calls just restart location.
            if(locateHelper == null){
                locateHelper = LocateHelper.getInstance(application);
                locateHelper.addHFLocationListener(this);
            }
            locateHelper.startLocate();
        }
    }


    @Override
    public void onLocateSuccess(AMapLocation aMapLocation) {
        // not used
    }

    @Override
    public void onLocationFailed() {
        locateFailed();
    }

    @Override
    public void onFindAddressFailed(String errorMessage) {
        // not used
    }

    @Override
    public void onFindAddress(String address) {
        findCityByAddress(address);
    }


    private void requestHotelCityData() {
        // Loaded once on the constructing thread; every later match reuses this list.
        hotelCityList = DatabaseHelper.instance().queryAllHotelCitiesRaw();
    }

    private void findCityByAddress(String address){
        // A null or empty address and an address with no matching city both report failure.
        if(StringUtils.isEmpty(address)){
            locateFailed();
        }else{
            HotelCity locateCity = Util.findHotelCity(hotelCityList, address);
            if(locateCity == null){
                locateFailed();
            }else{
                locateSuccess(locateCity);
            }
        }
    }


    private void locateFailed(){
        final WebView webView = webViewRef.get();
        if(webView != null){
            // loadUrl is posted because JavascriptInterface calls and location callbacks may
            // arrive off the UI thread, while a WebView must be used on it.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(JsBuilder.build(JsMethod.SET_CURRENT_POSITION, "定位失败"));
                }
            });
        }
    }

    /**
     * 定位成功
     * @param hotelCity
     */
    private void locateSuccess(final HotelCity hotelCity){
        final WebView webView = webViewRef.get();
        if(webView != null){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(JsBuilder.build(JsMethod.SET_CURRENT_POSITION, hotelCity.getName()));
                }
            });
        }
    }
}
