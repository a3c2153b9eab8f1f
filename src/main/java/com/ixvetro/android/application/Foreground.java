/*
 * One tracker per process is kept in a static field. init registers it as the Application's
 * lifecycle callbacks, get starts it lazily from any context, and both return that instance. Only
 * onActivityStarted and onActivityStopped do work: they keep a count of started activities, and
 * listeners hear only the count's moves from 0 to 1 and from 1 to 0. The changingConfigurations
 * flag carries a stop caused by recreation over to the next start, so that pair is silent too. The
 * platform delivers these callbacks on the main thread, so listeners run there.
 */
package com.ixvetro.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether any of the app's activities is on screen, and tells its listeners when the app
 * comes to the foreground and when it goes to the background. The app is in the foreground while
 * at least one activity is started; moving from one activity to another never reports a change,
 * because the next one starts before the previous one stops, and neither does an activity
 * recreated for a configuration change.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    /**
     * Registered through addListener; each method runs once per transition, for every listener in
     * place when the transition happens.
     */
    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static Foreground instance = null;

    private final Application application;
    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners, itself included,
     * from inside its callback; the change counts from the next transition.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    /**
     * Activities between onActivityStarted and onActivityStopped; the guard in onActivityStopped
     * keeps it from going below 0.
     */
    private int startedActivities = 0;
    /**
     * Set when the last started activity stops only to be recreated, so its restart is not
     * reported as a return to the foreground either.
     */
    private boolean changingConfigurations = false;

    private Foreground(Application application) {
        this.application = application;
    }

    /**
     * Starts tracking the application's activities. Called again with the same application it
     * returns the tracker already in place; with another one (a new process image, as under a
     * test host) it drops the old tracker and its listeners.
     */
    public static Foreground init(Application application) {
        // Compared by identity: only the same Application object reuses the tracker.
        if (instance == null || instance.application != application) {
            if (instance != null) {
                instance.application.unregisterActivityLifecycleCallbacks(instance);
            }
            instance = new Foreground(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * The tracker of the given context's application, started on first use if init was not called.
     *
     * @throws IllegalStateException when the context gives no Application to track
     */
    public static Foreground get(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                init((Application) appContext);
            } else {
                throw new IllegalStateException("Foreground is not initialised and cannot be from " + context);
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (0 to 1, foreground reported), B starts (2), A stops (1), so moving
        // from A to B reports nothing.
        startedActivities++;
        if (startedActivities == 1) {
            if (changingConfigurations) {
                // Cleared here so that a later real return from the background is reported again.
                changingConfigurations = false;
            } else {
                for (Listener listener : listeners) {
                    listener.onBecameForeground();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // An activity started before tracking began is not counted, so its stop is ignored.
        if (startedActivities == 0) {
            return;
        }
        startedActivities--;
        if (startedActivities == 0) {
            if (activity.isChangingConfigurations()) {
                changingConfigurations = true;
            } else {
                for (Listener listener : listeners) {
                    listener.onBecameBackground();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
