/*
 * Each instance builds a twitter4j client from its consumer key and secret, puts it in the static
 * twitterObj and sets on it any token saved in SharedPreferences. authorize fetches a request
 * token on a new thread and shows the authorization page on the main thread. It then reads
 * oauth_verifier from the intercepted callback and fetches the access token on another new thread;
 * only that success saves the token and publishes the client. Every outcome goes through
 * notifyComplete or notifyError, which post to the main thread and read the listener only when
 * they run. The threads and the page keep their own reference to the client they started with, so
 * replacing twitterObj does not disturb a sign-in in progress.
 */
package com.ixvetro.android.utils.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in for sharing. The user's access token is kept in the app's preferences, so the
 * sign-in is asked once. authorize() gets a request token, shows Twitter's authorization page in a
 * dialog, and on the user's approval trades it for the access token; the listener hears the end,
 * on the main thread: onComplete with the user's screen name, or onError with the reason (no
 * network, Twitter unreachable or refusing, the user declining or closing the page).
 */
public class TwitterHandler {

	/**
	 * Client used to post. Each new handler replaces it with one holding the stored access token,
	 * if any; TwittSharing clears it after each post.
	 */
	public static Twitter twitterObj;

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	private static final String PREFS_NAME = "TwitterHandler";
	/**
	 * A token counts as stored only when both parts are present, as loadAccessToken checks.
	 */
	private static final String PREF_ACCESS_TOKEN = "accessToken";
	private static final String PREF_ACCESS_TOKEN_SECRET = "accessTokenSecret";

	/**
	 * Where Twitter sends the page once the user has answered. The dialog catches it and never
	 * loads it.
	 */
	private static final String CALLBACK_URL = "ixvetro-twitter://callback";

	private final Context context;
	private final String consumerKey;
	private final String consumerSecret;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * May stay null: errors are then only logged, and a completion is dropped.
	 */
	private TwDialogListener listener = null;

	/**
	 * @param context the screen the authorization page is shown over; any context (or none) is
	 *            enough to post with a stored token
	 */
	public TwitterHandler(Context context, String consumerKey, String consumerSecret) {
		this.context = context;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;

		// Every construction replaces the shared client, also for other holders of twitterObj.
		twitterObj = newTwitter();
		AccessToken accessToken = loadAccessToken();
		if (accessToken != null) {
			twitterObj.setOAuthAccessToken(accessToken);
		}
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	public boolean hasAccessToken() {
		// Reads the preferences each time rather than the client, so it reflects resetAccessToken
		// at once.
		return loadAccessToken() != null;
	}

	/**
	 * Forgets the stored access token; the next share asks the user to sign in again.
	 */
	public void resetAccessToken() {
		if (context != null) {
			// commit writes before returning, so a hasAccessToken call right after sees no token.
			context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
					.remove(PREF_ACCESS_TOKEN)
					.remove(PREF_ACCESS_TOKEN_SECRET)
					.commit();
		}
		// The old client still held the token in memory; the new one holds none.
		twitterObj = newTwitter();
	}

	/**
	 * Starts the sign-in. The network steps run on a worker thread; the result reaches the
	 * listener.
	 */
	public void authorize() {
		if (twitterObj == null) {
			// Rebuilt without a token, which this sign-in is about to get.
			twitterObj = newTwitter();
		}
		// Kept locally so that both threads and the page use the client this sign-in started with,
		// even if twitterObj is replaced meanwhile.
		final Twitter twitter = twitterObj;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					// The dialog and WebView must be built on the main thread.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							showAuthorizationPage(twitter, requestToken);
						}
					});
				} catch (Exception e) {
					Log.e("Ixvetro", "Twitter request token failed", e);
					notifyError("Twitter request token failed: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Shows the authorization page in a dialog over the screen and waits for Twitter to send it to
	 * the callback address.
	 */
	private void showAuthorizationPage(final Twitter twitter, final RequestToken requestToken) {
		// A Dialog needs an activity's window, so an application context, a null context or a
		// finishing activity is refused.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			notifyError("No screen to show the Twitter authorization page");
			return;
		}

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matched by prefix because the answer arrives as query parameters; returning true
				// keeps the WebView from loading that address.
				if (url != null && url.startsWith(CALLBACK_URL)) {
					// dismiss, unlike cancel, does not call the OnCancelListener below, so no
					// cancellation error follows the answer.
					dialog.dismiss();
					// The verifier is missing when the user declined.
					String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
					if (verifier == null) {
						notifyError("Twitter authorization declined");
					} else {
						// This runs on the main thread, so the network step moves to its own
						// thread.
						fetchAccessToken(twitter, requestToken, verifier);
					}
					return true;
				}
				return false;
			}
		});

		// Back or a touch outside closes the page without an answer.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				notifyError("Twitter authorization cancelled");
			}
		});
		dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(requestToken.getAuthorizationURL());
		dialog.show();
	}

	/**
	 * Trades the approved request token for the access token, keeps it and sets it on the client.
	 */
	private void fetchAccessToken(final Twitter twitter, final RequestToken requestToken, final String verifier) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					saveAccessToken(accessToken);
					// An exception in either call above skips this line, leaving twitterObj as it
					// was.
					twitterObj = twitter;
					notifyComplete(accessToken.getScreenName());
				} catch (Exception e) {
					Log.e("Ixvetro", "Twitter access token failed", e);
					notifyError("Twitter access token failed: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * A fresh client with no token, built from the consumer key and secret given to the
	 * constructor.
	 */
	private Twitter newTwitter() {
		ConfigurationBuilder configuration = new ConfigurationBuilder()
				.setOAuthConsumerKey(consumerKey)
				.setOAuthConsumerSecret(consumerSecret);
		return new TwitterFactory(configuration.build()).getInstance();
	}

	/**
	 * Null when no token is stored, or when there is no context to read it from.
	 */
	private AccessToken loadAccessToken() {
		if (context == null) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String token = prefs.getString(PREF_ACCESS_TOKEN, null);
		String tokenSecret = prefs.getString(PREF_ACCESS_TOKEN_SECRET, null);
		if (token == null || tokenSecret == null) {
			return null;
		}
		return new AccessToken(token, tokenSecret);
	}

	private void saveAccessToken(AccessToken accessToken) {
		if (context != null) {
			context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString(PREF_ACCESS_TOKEN, accessToken.getToken())
					.putString(PREF_ACCESS_TOKEN_SECRET, accessToken.getTokenSecret())
					.commit();
		}
	}

	private void notifyComplete(final String value) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(value);
				}
			}
		});
	}

	private void notifyError(final String value) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(value);
				} else {
					Log.w("Ixvetro", value);
				}
			}
		});
	}
}
