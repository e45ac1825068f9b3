/*
 * Static entry point that sends a HotelClientService call, named by a HotelServiceType value, to
 * one controller built against Constant.CURRENT_HOST.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.util.Constant;

public class HotelController extends  SmeController {
	
public final static SmeController instance = SmeController.getInstance(HotelController.class);
	
	private HotelController() {
		super(new HotelClientService(Constant.CURRENT_HOST));
	}
	public final static void call(final Boolean isOverride, HotelClientService.HotelServiceType service, ControllerListener listener, Object... args) {
		// Fails fast when getInstance yielded null, instead of passing the call on.
		if (instance == null) {
			throw new IllegalStateException("instance has not been initialized");
		}
		
		lastTask = instance.callMethod(isOverride,service.getMethodName(), listener, args);
	
	}

}
