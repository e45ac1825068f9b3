/*
 * Static entry point that sends a ClientService call, named by an SmeService value, to one
 * controller instance built against Constant.CURRENT_HOST.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.util.Constant;

public class FlightController extends SmeController {

    static SmeController instance = SmeController.getInstance(FlightController.class);

    public static final void call(final boolean isOverride , ClientService.SmeService service, ControllerListener listener, Object... args) {
        if (instance == null) {
            throw new IllegalStateException("instance has not been initialized");
        }
        // lastTask is a static field inherited from the controller hierarchy, so this overwrites
        // the task recorded by any other controller.
        lastTask = instance.callMethod(isOverride, service.methodName(), listener, args);
    }

    private FlightController() {
        super(new ClientService(Constant.CURRENT_HOST));
    }
}
