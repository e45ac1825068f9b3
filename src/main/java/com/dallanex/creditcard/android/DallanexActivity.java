/*
 * Runs the card payment flow: reads tradNo and payType from the launching intent, shows a
 * LoadingView while the init request runs, then switches to a PageContainer navigated through a
 * static PageStack. The activity is that stack's PageNavigator, so popped pages come back through
 * showPage and an empty stack ends in onCancelPay, which finishes with code 1001.
 */
package com.dallanex.creditcard.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dallanex.creditcard.android.data.InitializeReceive;

public class DallanexActivity extends Activity implements View.OnClickListener, PageNavigator {
	
	private LoadingView loadingView;
	
	public String tradNo;
	
	public int payType;
	
	/**
	 * The back key finishes with success only when setResultCode has stored 0000 and a ResultPage
	 * is showing; otherwise this default stands.
	 */
	private String resultCode = "1001";
	public  String extraData = "";

	public InitializeReceive initReceive;

	private int screenSide;

	private PageContainer contentLayout;

	private int screenHeight;

	/**
	 * Static so listeners such as NextStepClickListener can reach the buttons and stack; onDestroy
	 * clears them only while they still belong to this instance.
	 */
	public static Button backButton;

	public  static Button nextButton;

	public static PageStack pageStack;

	private PageStack ownPageStack;

	private Page2 currentPage;

	private Runnable dotsTask;

	public void setCurrentPage(Page2 currentPage) {
		this.currentPage = currentPage;
	}

	public boolean isLoading = false;

	/**
	 * Called after a successful init reply; stops the dots task and sets the new content before
	 * looking up the buttons, since findViewById searches the current content.
	 */
	public void initLayout() {

		stopLoadingDots();

		contentLayout = new PageContainer(this, screenSide);
		setContentView(contentLayout);

		initButtons();

	}

	static String loadingDots;
	TextView dotsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("DallanexActivity", "testURL---->https://pay-test.example:8080/wirelessbusi/commenurl");
		Intent intent = getIntent();
		// Missing or empty extras are only logged; the flow continues with whatever values were
		// read.
		boolean isParamsLegal = true;
		if (intent.hasExtra("tradNo") && intent.hasExtra("payType")) {
			tradNo = intent.getStringExtra("tradNo");
			payType = intent.getIntExtra("payType", 0);
			if (TextUtils.isEmpty(tradNo)) {
				isParamsLegal = false;
			}
		}else{
			isParamsLegal = false;
		}
		if (!isParamsLegal) {
			Logger.warn("DallanexActivity", "交易号或支付类型为空");
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// screenSide ends up as the shorter dimension, e.g. 1080 for a 1080x1920 display,
		// whichever way the device is held.
		screenSide = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenSide = screenSide < screenHeight ? screenSide : screenHeight;
	
		loadingView = new LoadingView(this);
		setContentView(loadingView);
		// ownPageStack records the stack this instance created, so onDestroy leaves alone a stack
		// another instance has since installed.
		pageStack = new PageStack(this);
		ownPageStack = pageStack;
		pageStack.setListener(this);
		startLoading();
	}
	
	private void startLoading() {
		loadingDots = "";
		dotsView = loadingView.dotsView;
		
		dotsTask = new StartLoadTask(this);
		handler.post(dotsTask);
	}
	

	private void initButtons() {
		backButton = (Button) findViewById(4);
		backButton.setOnClickListener(this);
		nextButton = (Button) findViewById(5);
		nextButton.setOnClickListener(this);
	}

	public Page2 getCurrentPage() {
		return currentPage;
	}

	@Override
	public void onClick(View v) {

		if (4 == v.getId()) {
			pageStack.popPage();
		} 
		else if (5 == v.getId()) {
			backButton.setVisibility(View.VISIBLE);
			pageStack.pushPage(currentPage);
			// The page being left is pushed first so back can restore it; each tap builds a fresh
			// FormPage.
			Page2 page = new FormPage(this, contentLayout, screenSide)
			.build();
			View currentView = contentLayout.findViewById(2);
			if (currentView != null) {
				contentLayout.removeView(currentView);
			}
			contentLayout.addView(page);
			currentPage = page;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (isLoading && loadingView != null) {
			loadingView.applyOrientation(this);
		} else {
			if (currentPage != null) {
				currentPage.applyOrientation(newConfig.orientation);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On a ResultPage after a 0000 result, back finishes with success; otherwise it pops,
			// and an empty stack cancels the payment.
			if ("0000".equals(resultCode) && currentPage.getClass() == ResultPage.class) {
				finishWithResult("0000", " 支付成功");
			} else {
				pageStack.popPage();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onStop() {
		stopLoadingDots();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLoadingDots();
		if (backButton != null && backButton.getContext() == this) {
			backButton = null;
		}
		if (nextButton != null && nextButton.getContext() == this) {
			nextButton = null;
		}
		if (pageStack == ownPageStack) {
			pageStack = null;
		}
		ownPageStack = null;
	}
	
	public void stopLoadingDots() {
		try {
			// Exceptions are printed and swallowed so onStop and onDestroy continue.
			handler.removeCallbacks(dotsTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCancelPay() {
		finishWithResult("1001", "用户取消支付");
	}
	
	public void setResultCode(String code) {
	    resultCode = code;
	}
	
	/**
	 * The outcome travels in the resultCode and resultMessage extras; the activity result code is
	 * 88888 in every case.
	 */
	public void finishWithResult(String code, String message) {
	    Intent intent = new Intent();
	    intent.putExtra("resultMessage", message);
		intent.putExtra("resultCode", code);
	    setResult(88888, intent);
	    finish();
	}
	
	@Override
	public void showPage(Page2 page) {
		View currentView = contentLayout.findViewById(2);
		if (currentView != null) {
			contentLayout.removeView(currentView);
		}
		// A FormPage hides next, a ResultPage hides back, and any other page shows both.
		if (page.getClass() == FormPage.class) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}

		if (page.getClass() == ResultPage.class) {
			backButton.setVisibility(View.GONE);
		} else {
			backButton.setVisibility(View.VISIBLE);
		}
		currentPage = page;

	
		// Re-lays the page only when its stored orientation differs from the current one, e.g. a
		// page built in portrait shown after rotating.
		Configuration config = getResources().getConfiguration();
    	if (page.getOrientation() != config.orientation) {
    		page.applyOrientation(config.orientation);
    	}
		contentLayout.addView(page);
	}
	

	
	
	int loadCount = 0;
	
	
	
	
	Handler handler = new Handler();

	

}
