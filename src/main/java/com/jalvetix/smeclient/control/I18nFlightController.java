/*
 * Static entry point that sends an I18nClientService call, named by an SmeService value, to one
 * controller built against Constant.CURRENT_HOST.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.util.Constant;

public class I18nFlightController extends SmeController {

    private static SmeController instance = SmeController.getInstance(I18nFlightController.class);

    public static void call(boolean isOverride, I18nClientService.SmeService service, ControllerListener listener, Object... args) {
        if(instance == null){
            throw new IllegalStateException("instance has not been initialized");
        }
        // Records the returned task in the inherited static lastTask, replacing whatever the
        // previous controller call stored.
        lastTask = instance.callMethod(isOverride, service.methodName(), listener, args);
    }

    private I18nFlightController() {
        super(new I18nClientService(Constant.CURRENT_HOST));
    }
}
