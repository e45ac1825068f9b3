/*
 * Shows the loading screen and, from its constructor, sends the init request through
 * RequestHelper, acting as its LoadingListener. On a 0000 reply onInitResponse stores the parsed
 * InitializeReceive on the activity, saves returned terminal and version values in PrefStore for
 * the next request, clears isLoading and has the activity build its page layout. A non-0000 reply
 * or a network error shows a dialog whose button and back key call onPayFailed, which finishes
 * with code 1002.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.creditcard.android.data.InitializeReceive;
import com.dallanex.creditcard.android.util.HttpDataRecUtil;

import java.util.Map;

public class LoadingView extends RelativeLayout implements LoadingListener {

	private RelativeLayout.LayoutParams logoParams;
	private RelativeLayout.LayoutParams textParams;
	private DallanexActivity activity;
	private ImageView logoView;
	public TextView dotsView;

	/**
	 * Measured from the center logo drawable in applyOrientation and used in both margin formulas.
	 */
	private int logoHeight;
	private int offsetY;

	public LoadingView(Context context) {
		super(context);
		activity = (DallanexActivity) context;
		helper = new RequestHelper(context, this);
		// Stays true until a successful init reply; DallanexActivity reads it to decide what to
		// re-lay on rotation.
		activity.isLoading = true;
		// Views must exist before applyOrientation writes into logoParams and textParams; the
		// request is sent only after the screen is built.
		buildViews(context, 100, 150);
		applyOrientation(context);
		helper.send(buildInitParams());
		
	}

	/**
	 * Combines DeviceInfo details and values saved in PrefStore with fixed app id, service code,
	 * channel and client type; saved versions default to 1 when empty.
	 */
	private RequestParams buildInitParams() {
		RequestParams params = new RequestParams();
		PrefStore sp = new PrefStore(activity);
		String termID = sp.getString("terminalId");
		String imei = DeviceInfo.getImei(activity);
		String imsi = DeviceInfo.getImsi(activity);
		String osVersion = DeviceInfo.getOsVersion();
		String model = DeviceInfo.getModel();
		String umpVer = sp.getString("newestUmpVer");
		String upopVer = sp.getString("newestUpopVer");
		umpVer = TextUtils.isEmpty(umpVer) ? "1" : umpVer;
		upopVer = TextUtils.isEmpty(upopVer) ? "1" : upopVer;
		
    	params.setAppId("100000");
		params.setServiceCode("Z3000000");
		params.setChannel("1");
		params.setClientType("3");
		params.setImei(imei);
		params.setImsi(imsi);
		params.setExtra("");
		params.setPayType(String.valueOf(activity.payType));
		params.setOsVersion(osVersion);
		params.setModel(model);
		params.setTerminalId(termID);
		params.setTradNo(activity.tradNo);
		params.setUmpVer(umpVer);
		params.setUpopVer(upopVer);
		return  params;
	}

	private void setLogoMargins(int logoTop, int textTop) {
		logoParams.topMargin = logoTop;
		textParams.topMargin = textTop;
	}

	/**
	 * Lays out the center logo, the main text with the dots label aligned to its right and bottom,
	 * and a bottom-right image inset by 10 dp.
	 */
	private void buildViews(Context context, int marginTop, int loadingTextMarginTop) {
		logoView = new ImageView(context);
		logoView.setBackgroundResource(
				ResourceUtil.getResourceId(context, "ump_logo_loading_center"));
		logoView.setId(2310948);
		logoParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logoView.setLayoutParams(logoParams);
		addView(logoView, logoParams);
		textParams =  new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(CENTER_HORIZONTAL);
		TextView mainText = new TextView(context);
		mainText.setId(3556643);
		mainText.setLayoutParams(textParams);
		mainText.setTextColor(-1);
		mainText.setTextSize(Styles.textSize);
		mainText.setText("正在进入安全支付环境");
		addView(mainText);

		RelativeLayout.LayoutParams textParams2 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams2.addRule(RelativeLayout.RIGHT_OF, 3556643);
		textParams2.addRule(RelativeLayout.ALIGN_BOTTOM, 3556643);
		dotsView = new TextView(context);
		dotsView.setLayoutParams(textParams2);
		dotsView.setTextColor(-1);
		dotsView.setTextSize(Styles.textSize);
		dotsView.setText(".");
		addView(dotsView);
		
		
		ImageView bottomImage = new ImageView(context);
		RelativeLayout.LayoutParams bottomImageParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		final int m = DensityUtil.dpToPx(context, 10.0F);
		bottomImageParams.setMargins(0, 0, m, m);
		bottomImage.setBackgroundResource(
				ResourceUtil.getResourceId(context, "ump_logo_loading_bottom"));
		bottomImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomImage.setLayoutParams(bottomImageParams);
		addView(bottomImage);

	}

	/**
	 * Shared by the failure dialog listeners: stops the dots task, then dismisses the dialog and
	 * finishes with code 1002.
	 */
	void onPayFailed(DialogInterface dialog) {
		activity.stopLoadingDots();
		dialog.dismiss();
		activity.finishWithResult("1002", "支付失败");
	}

	/**
	 * Scales offsets to screen height, e.g. height 720 with logoHeight 100 and offsetY 0 gives
	 * logo margin 720/448*104 = 167 and text margin 720/480*330 = 495.
	 */
	private void applyLandscape(Context context) {
		final int width = context.getResources().getDisplayMetrics().widthPixels;
		final int height = context.getResources().getDisplayMetrics().heightPixels;
		final int logoMarginTop = 
				(int) (((double) height / (348d + logoHeight)) * 104);
		final int textMarginTop = 
				(int) (((double)height / 480d) * (330 - offsetY));
		setBackgroundResource(
				ResourceUtil.getResourceId(context, "ump_background_loading_landscape"));
		setLogoMargins(logoMarginTop, textMarginTop);
	}

	/**
	 * E.g. height 1280 with logoHeight 100 and offsetY 0 gives logo margin 1280/528*154 = 373 and
	 * text margin 1280/510*340 = 853.
	 */
	private void applyPortrait(Context context) {
		final int width = context.getResources().getDisplayMetrics().widthPixels;
		final int height = context.getResources().getDisplayMetrics().heightPixels;
		final int logoMarginTop = 
				(int) (((double) height / (428d + logoHeight)) * 154);
		final int textMarginTop = 
				(int) (((double)height / 510d) * (340 - offsetY));
		setBackgroundResource(
				ResourceUtil.getResourceId(context, "ump_background_loading_portrait"));
		setLogoMargins(logoMarginTop, textMarginTop);
	}

	/**
	 * logoHeight is refreshed before either formula runs; an orientation other than portrait or
	 * landscape leaves background and margins unchanged.
	 */
	public void applyOrientation(Context context) {
		Configuration config = getResources().getConfiguration();
		Drawable logo = context.getResources()
				.getDrawable(ResourceUtil.getResourceId(context, "ump_logo_loading_center"));
		this.logoHeight = logo.getMinimumHeight();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			applyPortrait(context);
		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			applyLandscape(context);
		}
	}


	private RequestHelper helper;
	
	
	@Override
	public void onInitResponse(ResponseMessage msg) {
		// A reply arriving after the activity began finishing is dropped, so no dialog or layout
		// is built on a closing screen.
		if (activity.isFinishing()) {
			return;
		}
		PrefStore sp = new PrefStore(activity);
		String receive = msg.data.toString();
		Map map = HttpDataRecUtil.getData(receive);
		InitializeReceive initRes = HttpDataRecUtil.ResultMaptoBean(map);
		if (!"0000".equals(initRes.getRetCode())) {
			ViewUtils.showDialog(activity, "提示", "很抱歉，初始化失败，请重试", 
					new DialogOkListener(this), new ConsumeKeyListener(this));
			return;
		}
		// Card type 2 is stored as 1; other values pass through unchanged.
		if (initRes.getCardType() != null && initRes.getCardType().equals("2")) {
		    initRes.setCardType("1");
		}
		activity.initReceive = initRes;
		String termId = initRes.getTerminalId();
		if (!TextUtils.isEmpty(termId)) {
			sp.putString("terminalId", termId);
		}
		// A version is saved only together with a non-empty sequence, e.g. a version with an empty
		// sequence changes nothing stored.
		if (!TextUtils.isEmpty(initRes.getNewestUmpSeq())) {
			sp.putString("newestUmpSeq", initRes.getNewestUmpSeq());
			if (!TextUtils.isEmpty(initRes.getNewestUmpVer())) {
				sp.putString("newestUmpVer", initRes.getNewestUmpVer());
			}
		}
		if (!TextUtils.isEmpty(initRes.getNewestUpopSeq())) {
			sp.putString("newestUpopSeq", initRes.getNewestUpopSeq());
			if (!TextUtils.isEmpty(initRes.getNewestUpopVer())) {
				sp.putString("newestUpopVer", initRes.getNewestUpopVer());
			}
		}
		// Cleared before initLayout so a later rotation re-lays the current page rather than this
		// view.
		activity.isLoading = false;
		activity.initLayout();
	}

	@Override
	public void onInitError(ResponseMessage errorMsg) {
		if (activity.isFinishing()) {
			return;
		}
		// The back key also ends the payment; other keys return false and get default dialog
		// handling.
		ViewUtils.showDialog(activity, "提示", "网络异常，请重试", 
				new RetryClickListener(this), new BackKeyListener(this));
	}
}
