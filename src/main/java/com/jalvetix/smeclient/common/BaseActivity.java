/*
 * Common base for the app's activities. onCreate marks the activity active and creates its
 * LoadingBuilder. onResume and onPause report resume and pause to UmengUtil, and each resume
 * re-binds the toolbar and its title. The mIsActive flag is set in onCreate and cleared in
 * onDestroy, and every loading-dialog method checks it before touching the builder. Subclasses
 * override getActionBarTitle and isHaveFragment and use the toast, view-lookup, network and
 * code-9999 helpers.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.train.SearchTrainActivity;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True from onCreate until onDestroy; while false, show and dismiss calls do nothing and
     * isLoading returns false without asking the builder.
     */
    protected boolean mIsActive;

    private boolean isShowConnectDialog;

    protected LoadingBuilder mLoadingBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsActive = true;
        mLoadingBuilder = new LoadingBuilder(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are skipped when a subclass says its fragments report pages, so the
        // screen is not counted twice; UmengUtil.onResume still runs either way.
        if (!isHaveFragment()) {
            UmengUtil.onPageStart(getClass().getSimpleName());
        }
        UmengUtil.onResume(this);
        // Runs on every resume, after a subclass's onCreate has called setContentView, so the
        // toolbar and title views from its layout can be found.
        initActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isHaveFragment()) {
            UmengUtil.onPageEnd(getClass().getSimpleName());
        }
        UmengUtil.onPause(this);
    }

    protected void checkNetworkConnection() {
        boolean isConnect = isNetworkConnect();
        Logger.e("checkNetworkConnection()--isConnect is " + isConnect);
    }

    /**
     * Returns true only when the service exists and its active network reports both isConnected
     * and state CONNECTED; a missing service or no active network gives false.
     */
    protected boolean isNetworkConnect() {
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo network = conManager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                if (network.getState() == NetworkInfo.State.CONNECTED) {
                    bisConnFlag = true;
                }
            }
        }
        return bisConnFlag;
    }

    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The built-in title is hidden because the layout's toolbar_title TextView shows it;
            // getSupportActionBar is non-null here because setSupportActionBar has just run.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String title = getActionBarTitle();
        TextView titleTxv = (TextView) findViewById(R.id.toolbar_title);
        // A null or empty title, the default from getActionBarTitle, leaves the layout's own text
        // in place.
        if (StringUtils.isNotEmpty(title) && titleTxv != null) {
            titleTxv.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            // The up arrow enabled in initActionBar just finishes this activity and does not start
            // a parent.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    protected String getActionBarTitle() {
        return null;
    }

    /**
     * Cancelable by default; the overloads differ only in message, cancelability and cancel
     * listener.
     */
    public void showLoadingDialog() {
        if(mIsActive) {
            mLoadingBuilder.showLoadingDialog(true);
        }
    }

    public void showLoadingDialog(final boolean isCancelable) {
        if(mIsActive) {
            mLoadingBuilder.showLoadingDialog(isCancelable);
        }
    }

    public void showLoadingDialog(final DialogInterface.OnCancelListener cancelListener) {
        if(mIsActive) {
            mLoadingBuilder.showLoadingDialog(true, cancelListener);
        }
    }

    public void showLoadingDialog(final String msg) {
        showLoadingDialog(msg, null);
    }

    public void showLoadingDialog(final String msg,
                                  final DialogInterface.OnCancelListener cancelListener) {
        if(mIsActive) {
            mLoadingBuilder.showLoadingDialog(msg, true, cancelListener);
        }
    }

    public void dismissLoadingDialog() {
        if(mIsActive) {
            mLoadingBuilder.endLoadingDialog();
        }
    }

    public boolean isLoading() {
        return mIsActive ? mLoadingBuilder.isLoading() : false;
    }

    /**
     * 提示信息
     */
    protected void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取控件
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so loading-dialog calls from late callbacks are ignored
        // from here on.
        mIsActive = false;
        super.onDestroy();
    }

    /**
     * 页面统计由Fragment负责时返回true
     */
    protected boolean isHaveFragment(){
        // Default false: the activity itself reports page start and end in onResume and onPause.
        return false;
    }

    /**
     * 处理12306匹配过期问题
     */
    public boolean handleTrainExpire(int code){
        boolean isExpire = false;
        // For code 9999 the search-train screen comes to the front; CLEAR_TOP with SINGLE_TOP
        // closes activities above an existing instance and reuses it. The method returns true so
        // the caller can stop its own handling.
        if(code == 9999){
            Intent intent = new Intent(this, SearchTrainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            isExpire = true;
        }

        return isExpire;
    }
}
