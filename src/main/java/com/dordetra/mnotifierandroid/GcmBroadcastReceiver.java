/*
 * Keeps the device awake from the moment a push arrives until the service has handled it.
 * onReceive takes a wake lock, stores it under a new id in a shared map and puts that id in the
 * service intent. completeWakefulIntent reads the id back, releases the lock and drops the entry.
 * Both paths lock the map because they can run on different threads.
 */
package com.dordetra.mnotifierandroid;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.util.SparseArray;

/**
 * Receives the push intent, keeps the device awake and hands the intent over to GcmIntentService,
 * which releases the wake lock with {@link #completeWakefulIntent(Intent)} once it is handled.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	private static final String EXTRA_WAKE_LOCK_ID = "com.dordetra.mnotifierandroid.WAKE_LOCK_ID";

	/**
	 * The lock ends by itself after this many milliseconds, even if completeWakefulIntent is never
	 * called.
	 */
	private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;

	private static final SparseArray<PowerManager.WakeLock> activeWakeLocks = new SparseArray<PowerManager.WakeLock>();

	/**
	 * Starts at 1 because 0 is the value completeWakefulIntent reads when the extra is missing.
	 */
	private static int nextWakeLockId = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(MNotifierLogTag.TAG, "[GcmBroadcastReceiver][onReceive]");
		// Copies the received intent, extras included, so the service sees the push data.
		Intent service = new Intent(intent).setComponent(new ComponentName(context, GcmIntentService.class));
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mnotifier:push");
		synchronized (activeWakeLocks) {
			int id = nextWakeLockId++;
			service.putExtra(EXTRA_WAKE_LOCK_ID, id);
			// Not reference counted, so a single release ends the lock however many times it was
			// acquired.
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire(WAKE_LOCK_TIMEOUT);
			activeWakeLocks.put(id, wakeLock);
		}
		context.startService(service);
	}

	/**
	 * Releases the wake lock taken for this intent.
	 *
	 * @return false if the intent carries no wake lock, or its lock has already been released.
	 */
	public static boolean completeWakefulIntent(Intent intent) {
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		if (id == 0) {
			return false;
		}
		synchronized (activeWakeLocks) {
			PowerManager.WakeLock wakeLock = activeWakeLocks.get(id);
			if (wakeLock == null) {
				return false;
			}
			wakeLock.release();
			// The entry is removed, so a second call for the same intent returns false.
			activeWakeLocks.remove(id);
			return true;
		}
	}
}
