package com.jalvetix.smeclient.control;

import android.os.AsyncTask;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs a service method, chosen by name, off the UI thread and reports its outcome to a
 * ControllerListener on the UI thread.
 */
public class SmeController {

    /**
     * The task of the latest call of any controller; cancelLastTask cancels it, and so does an
     * overriding call of the same method.
     */
    protected static AsyncTask<Void, Void, Object> lastTask;
    /** The service method lastTask runs: an overriding call replaces only a call of its own method. */
    private static String lastMethod;

    private final Service service;

    public SmeController(Service service) {
        this.service = service;
    }

    /**
     * Builds the controller through its no-arg constructor, which may be private. Returns null
     * when that fails.
     */
    public static SmeController getInstance(Class<? extends SmeController> cls) {
        try {
            Constructor<? extends SmeController> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void cancelLastTask() {
        if (lastTask != null) {
            lastTask.cancel(true);
        }
    }

    /**
     * Calls the service method named methodName with args. Boxed or null args are matched by
     * count and type. The listener gets succeed for code 0, fail for any other code, and
     * occurException when the call throws; nothing after the task is cancelled.
     */
    @SuppressWarnings("unchecked")
    public AsyncTask<Void, Void, Object> callMethod(Boolean isOverride, final String methodName,
                                               final ControllerListener listener, Object[] args) {
        if (isOverride != null && isOverride && methodName.equals(lastMethod)) {
            cancelLastTask();
        }
        lastMethod = methodName;
        final Object[] params = args == null ? new Object[0] : args;
        AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    Object result = findMethod(methodName, params).invoke(service, params);
                    // A null result fails here and is reported as an exception.
                    ((Response) result).getCode();
                    return result;
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    return cause instanceof Exception ? cause : new Exception(cause);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener == null) {
                    return;
                }
                if (result instanceof Exception) {
                    Logger.w("callMethod() -- " + methodName + " failed: " + result);
                    listener.occurException((Exception) result);
                    return;
                }
                Response response = (Response) result;
                if (response.getCode() == 0) {
                    listener.succeed(response);
                } else {
                    listener.fail(response.getCode(), response.getMessage(), response);
                }
            }
        };
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private Method findMethod(String methodName, Object[] args) throws NoSuchMethodException {
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length
                    && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        throw new NoSuchMethodException(methodName + " with " + args.length + " arguments");
    }

    /**
     * Null args fit any object parameter; primitive parameters are left to invoke, which unboxes
     * and widens.
     */
    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
