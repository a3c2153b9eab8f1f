/*
 * Posts a text status to Twitter for a boble and then syncs the app's share state. Authorization
 * goes through a TwitterHandler held in the static mTwitter, whose listener decides what happens
 * after login. shareToTwitter posts right away when a token exists, or else authorizes and posts
 * on completion. openTwitterSession only toggles the user's wish to post and logs in, leaving the
 * actual post to a later call. Posting runs in PostTwittTask's background thread, and every UI
 * change is pushed back through TwitterUtils.context.runOnUiThread.
 */
package com.ixvetro.android.utils.twitter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.customviews.SelectableButtonWithIcon;
import com.ixvetro.android.requests.impl.RecordShareIxvetroRequest;
import com.ixvetro.ixvetro.R;

import twitter4j.StatusUpdate;

public class TwittSharing {

	/**
	 * Static field shared by all instances, so each new TwittSharing replaces the handler that the
	 * listeners and other instances use.
	 */
	public static TwitterHandler mTwitter;
	public String twittMsg = null;
	public BobleItem boble = null;
	private SelectableButtonWithIcon twitterButton = null;

	/**
	 * TwitterUtils.context must already be set, because the handler is built with it.
	 */
	public TwittSharing(String consumerKey, String consumerSecret) {
		mTwitter = new TwitterHandler(TwitterUtils.context, consumerKey, consumerSecret);
	}

	/**
	 * Flips the button and records the new wish. An unselected button becomes selected with the
	 * wish set to true and starts login if no token exists, while a selected one just becomes
	 * unselected with the wish set to false.
	 */
	public void openTwitterSession(SelectableButtonWithIcon twitterButton) {
		if (mTwitter != null) {
			this.twitterButton = twitterButton;

			boolean selected = this.twitterButton.isSelected();

			IxvetroApplication.recorderSyncManager.setUserWantPostOnTwitter(!selected);
			this.twitterButton.setSelected(selected ? false : true);

			if(!selected) {
				mTwitter.setListener(loginDialogListener);
				if (!mTwitter.hasAccessToken()) {
					mTwitter.authorize();
				}
			}
		}
	}

	public void shareToTwitter(String msg, BobleItem boble, SelectableButtonWithIcon twitterButton) {
		this.twittMsg = msg;
		this.boble = boble;
		this.twitterButton = twitterButton;
		if (mTwitter != null) {
			//Setup twitter handler/dialog
			mTwitter.setListener(loginAndPostDialogListener);
			if (mTwitter.hasAccessToken()) {
				// Twitter already connected so show up dialog to publish Text.
				showTwittDialog();
			} else {
				// Twitter not connected so connect and show up dialog to publish Text.
				mTwitter.authorize();
			}
		}
	}

	/**
	 * Shows a progress dialog and posts twittMsg in the background through PostTwittTask.
	 */
	void showTwittDialog() {
		new PostTwittTask().execute();
	}

	/**
	 * Runs on the AsyncTask background thread, so the network call stays off the UI thread and all
	 * view updates are posted back to it.
	 */
	public void shareText(String message) {
		try {
			StatusUpdate st = new StatusUpdate(message);
			TwitterHandler.twitterObj.updateStatus(st);
			TwitterUtils.context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try { Toast.makeText(TwitterUtils.context, TwitterUtils.context.getString(R.string.share_social_network_succeed_message), Toast.LENGTH_SHORT).show(); } catch (WindowManager.BadTokenException e) { e.printStackTrace(); }
					if(boble != null && twitterButton != null) {
						if(boble.shared == null) {
							//on regarde dans la liste si on est pas plutot legerement en retard
							BobleItem previousBobleItem = IxvetroApplication.getBobleItemByKey(boble.getBobleKey(), boble.getBobleType());
							if(previousBobleItem != null && previousBobleItem.shared != null) {
								boble.shared = previousBobleItem.shared;
							}
						}
						if(boble.shared != null) {
							// Marks the share as done on Twitter only when share info exists, and
							// replaceBobleItem then stores the updated item in the application
							// cache.
							boble.getShared().setTwitter(true);
						}
						IxvetroApplication.replaceBobleItem(boble, boble.getBobleType());
						twitterButton.setSelected(true);
						
						// Reports the share to the server with the boble id and the network name
						// "twitter".
						RecordShareIxvetroRequest recordShareIxvetroRequest = new RecordShareIxvetroRequest(TwitterUtils.context, String.valueOf(boble.bobleId), "twitter");
						TwitterUtils.context.sendRequest(recordShareIxvetroRequest);
						TwitterUtils.context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			TwitterUtils.context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {Toast.makeText(TwitterUtils.context, TwitterUtils.context.getString(R.string.share_social_network_failed_message), Toast.LENGTH_SHORT).show();} catch (WindowManager.BadTokenException e) { e.printStackTrace(); }
				}
			});
		}
		// Both values are cleared after every attempt, whether it succeeded or failed.
		twittMsg = null;
		TwitterHandler.twitterObj = null;
	}

	class PostTwittTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(TwitterUtils.context);
			pDialog.setMessage(TwitterUtils.context.getString(R.string.posting_tweet_dialog));
			pDialog.setCancelable(false);
			// When the activity is finishing, no dialog is shown and pDialog stays null, so
			// onPostExecute has nothing to dismiss.
			if (!TwitterUtils.context.isFinishing())
				pDialog.show();
			else
				pDialog = null;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... v) {
			shareText(twittMsg);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog != null)
				pDialog.dismiss();
		}

	}

	/**
	 * Twitter DialogListner on login success only. show up twitter dialog to
	 * sahre update.
	 */
	private final TwitterHandler.TwDialogListener loginAndPostDialogListener = new TwitterHandler.TwDialogListener() {

		@Override
		public void onError(String value) {
			// Resetting the token forces a fresh authorization on the next attempt.
			TwitterUtils.context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {Toast.makeText(TwitterUtils.context, TwitterUtils.context.getString(R.string.share_social_network_failed_message), Toast.LENGTH_SHORT).show();} catch (WindowManager.BadTokenException e) { e.printStackTrace(); }
					mTwitter.resetAccessToken();
				}
			});
		}

		@Override
		public void onComplete(String value) {
			showTwittDialog();
		}
	};

	/**
	 * Login-only listener for openTwitterSession. On error it reverts the toggle and clears the
	 * token, and on success it does nothing because posting happens later.
	 */
	private final TwitterHandler.TwDialogListener loginDialogListener = new TwitterHandler.TwDialogListener() {

		@Override
		public void onError(String value) {
			TwitterUtils.context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {Toast.makeText(TwitterUtils.context, TwitterUtils.context.getString(R.string.share_social_network_failed_message), Toast.LENGTH_SHORT).show();} catch (WindowManager.BadTokenException e) { e.printStackTrace(); }
					IxvetroApplication.recorderSyncManager.setUserWantPostOnTwitter(false);
					twitterButton.setSelected(false);
					mTwitter.resetAccessToken();
				}
			});
		}

		@Override
		public void onComplete(String value) { }
	};

}
