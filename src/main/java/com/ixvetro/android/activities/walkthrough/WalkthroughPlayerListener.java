/*
 * Callback interface through which WalkthroughPlayer tells each listener which slide started,
 * paused or stopped.
 */
package com.ixvetro.android.activities.walkthrough;

public interface WalkthroughPlayerListener {

	public void onWalkthroughPlayerStart(WalkthroughBoble boble);
	public void onWalkthroughPlayerPause(WalkthroughBoble boble);
	public void onWalkthroughPlayerStop(WalkthroughBoble boble);

}
