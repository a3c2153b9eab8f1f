/*
 * Holds a controller together with a date, thread and throwable, and when run passes all four to a
 * static method of the controller's class.
 */
package com.crashlytics.android;

import java.util.Date;

final class P implements Runnable {
    private v controller;
    private Date date;
    private Thread thread;
    private Throwable throwable;

    P(v controller, Date date, Thread thread, Throwable throwable) {
        this.controller = controller;
        this.date = date;
        this.thread = thread;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        // Does nothing when controller.m.get() returns true.
        if (!controller.m.get()) {
            v.access$4500(this.controller, this.date, this.thread, this.throwable);
        }
    }
}
