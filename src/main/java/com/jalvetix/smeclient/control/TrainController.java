/*
 * Gives the train screens one static entry point that runs TrainClientService methods, by their
 * TrainServiceType method name, through a single SmeController built against
 * Constant.CURRENT_HOST.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.smeclient.util.Constant;

public class TrainController extends SmeController {

    /**
     * call throws IllegalStateException while this is null.
     */
    private static SmeController instance = SmeController.getInstance(TrainController.class);

    private TrainController() {
        super(new TrainClientService(Constant.CURRENT_HOST));
    }

    public static void call(boolean isOverride, TrainClientService.TrainServiceType service,
                            ControllerListener listener, Object... args) {
        if (instance == null) {
            throw new IllegalStateException("instance has not been initialized");
        }
        // Storing the returned task in the shared static lastTask lets cancelLastTask, or a later
        // overriding call of the same method, cancel it.
        lastTask = instance.callMethod(isOverride, service.getMethodName(), listener, args);
    }
}
