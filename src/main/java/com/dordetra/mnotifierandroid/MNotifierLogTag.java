/*
 * Shared tag string that GcmIntentService and MNotifierAndroid pass to android.util.Log calls.
 */
package com.dordetra.mnotifierandroid;

public class MNotifierLogTag {

	public static final String TAG = "MNotifierAndroid";
}
