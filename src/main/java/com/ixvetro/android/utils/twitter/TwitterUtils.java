/*
 * Static entry points for Twitter sharing built around one shared activity context and an optional
 * prepared TwittSharing. openTwitterSession prepares a session that publishFeedTransparent later
 * spends on exactly one post. publishFeed builds its own one-off session instead. Both publish
 * paths check connectivity first and show a failure toast when offline.
 */
package com.ixvetro.android.utils.twitter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.customviews.SelectableButtonWithIcon;
import com.ixvetro.ixvetro.R;

public class TwitterUtils {
    public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    // your twitter consumer secret
    public static final String SECRET_KEY = "YOUR_TWITTER_CONSUMER_SECRET";

    /**
     * Set by openTwitterSession and reset to null by publishFeedTransparent after one post.
     */
    public static TwittSharing twitt = null;

    /**
     * Must be set before any other call, because TwittSharing reads it for dialogs, toasts and
     * requests.
     */
    public static AbstractRequestActivity context = null;

    public static void openTwitterSession() {
        twitt = new TwittSharing(CONSUMER_KEY, SECRET_KEY);
    }

    public static void openTwitterSession(SelectableButtonWithIcon twitterButton) {
        openTwitterSession();
        twitt.openTwitterSession(twitterButton);
    }

    public static void publishFeedTransparent(String msg, BobleItem boble) {
        publishFeedTransparent(context, msg, boble);
    }

    /**
     * Does nothing when no session is prepared, either because openTwitterSession was never called
     * or because an earlier post already used it up.
     */
    public static void publishFeedTransparent(Context context, String msg, BobleItem boble) {
        if (isNetworkAvailable(context)) {
            if (twitt != null) {
                twitt.twittMsg = msg;
                twitt.boble = boble;
                twitt.showTwittDialog();
                twitt = null;
            }
        } else {
            try { Toast.makeText(context, context.getString(R.string.share_social_network_failed_message), Toast.LENGTH_SHORT).show(); } catch (WindowManager.BadTokenException e) { e.printStackTrace(); }
        }
    }

    public static void publishFeed(String msg, BobleItem boble, SelectableButtonWithIcon twitterButton) {
        if (isNetworkAvailable(context)) {
            // This local instance is never stored in the static twitt, although its constructor
            // still replaces TwittSharing.mTwitter.
            TwittSharing twitt = new TwittSharing(CONSUMER_KEY, SECRET_KEY);
            twitt.shareToTwitter(msg, boble, twitterButton);
        } else {
            try { Toast.makeText(context, context.getString(R.string.share_social_network_failed_message), Toast.LENGTH_SHORT).show(); } catch (WindowManager.BadTokenException e) { e.printStackTrace(); }
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when there is no
     * ConnectivityManager or when the list is null or has no connected entry.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
