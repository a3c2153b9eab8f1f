/*
 * Shows seven push and mail notification checkboxes, defined in an XML preference resource and
 * stored under the PREF_NAME shared preferences file, and keeps them in step with the server.
 * onCreate wires the checkboxes and asks the server for the current settings; the reply enables
 * every box and sets its state. Each user change sends the full set of seven values in one
 * request, cancelling any earlier save still pending. Request ids are -1 when nothing is pending
 * and are matched in the callbacks, which the hosting activity forwards because requests go out
 * through it.
 */
package com.ixvetro.android.activities.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractActivity;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.impl.GetNotifsPrefsIxvetroRequest;
import com.ixvetro.android.requests.impl.SetNotifsPrefsIxvetroRequest;
import com.ixvetro.app.thrift.data.GetNotifsPrefsResponse;
import com.ixvetro.ixvetro.R;

import org.apache.thrift.TBase;

public class NotificationsFragment extends PreferenceFragment implements
		OnPreferenceChangeListener {
	/**
	 * Name of the shared preferences file the preference manager reads and writes; it is set
	 * before addPreferencesFromResource so the checkboxes persist there.
	 */
	public static String PREF_NAME = "IxvetroSharedPreferences";

	// -- checkboxes ref --
	private CheckBoxPreference pushLikedCheckBoxPref;
	private CheckBoxPreference pushNewFollowerCheckBoxPref;
	private CheckBoxPreference mailLikedCheckBoxPref;
	private CheckBoxPreference mailNewFollowerCheckBoxPref;
	private CheckBoxPreference mailNewsletterCheckBoxPref;
	private CheckBoxPreference pushMentionCheckBoxPref;
	private CheckBoxPreference mailMentionCheckBoxPref;

	// -- pending request ids --
	private int getNotifsPrefsIxvetroRequestId = -1;
	private int setNotifsPrefsIxvetroRequestId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getPreferenceManager().setSharedPreferencesName(PREF_NAME);

		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.preferences);

		// get the checkbox list
		pushLikedCheckBoxPref = (CheckBoxPreference) findPreference("pushLiked");
		pushNewFollowerCheckBoxPref = (CheckBoxPreference) findPreference("pushNewFollower");
		mailLikedCheckBoxPref = (CheckBoxPreference) findPreference("mailLiked");
		mailNewFollowerCheckBoxPref = (CheckBoxPreference) findPreference("mailNewFollower");
		mailNewsletterCheckBoxPref = (CheckBoxPreference) findPreference("mailNewsLetter");
		pushMentionCheckBoxPref = (CheckBoxPreference) findPreference("pushMention");
		mailMentionCheckBoxPref = (CheckBoxPreference) findPreference("mailMention");

		pushLikedCheckBoxPref.setOnPreferenceChangeListener(this);
		pushNewFollowerCheckBoxPref.setOnPreferenceChangeListener(this);
		mailLikedCheckBoxPref.setOnPreferenceChangeListener(this);
		mailNewFollowerCheckBoxPref.setOnPreferenceChangeListener(this);
		mailNewsletterCheckBoxPref.setOnPreferenceChangeListener(this);
		pushMentionCheckBoxPref.setOnPreferenceChangeListener(this);
		mailMentionCheckBoxPref.setOnPreferenceChangeListener(this);

		// request the current notification preferences
		GetNotifsPrefsIxvetroRequest getNotifsPrefsIxvetroRequest = new GetNotifsPrefsIxvetroRequest(
				(AbstractRequestActivity) getActivity());
		getNotifsPrefsIxvetroRequestId = getNotifsPrefsIxvetroRequest
				.getRequestId();
		((AbstractRequestActivity) getActivity())
				.sendRequest(getNotifsPrefsIxvetroRequest);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only these seven known keys trigger a save.
		if (preference.getKey().equals("pushLiked")
				|| preference.getKey().equals("pushNewFollower")
				|| preference.getKey().equals("mailLiked")
				|| preference.getKey().equals("mailNewFollower")
				|| preference.getKey().equals("mailNewsLetter")
				|| preference.getKey().equals("pushMention")
				|| preference.getKey().equals("mailMention")) {

			// Only the newest snapshot matters, so a save still in flight is cancelled before
			// sending another.
			if (setNotifsPrefsIxvetroRequestId != -1) {
				IxvetroApplication.iclient
						.cancelRequestRunnable(setNotifsPrefsIxvetroRequestId);
			}
			// Example: pushLiked is checked and the user unchecks it; isChecked still returns
			// true, so the first argument becomes "false" while the other six are sent as they
			// stand.
			AbstractRequestActivity activity = ((AbstractRequestActivity) getActivity());
			// the changed preference is not yet updated, so its value is inverted
			SetNotifsPrefsIxvetroRequest setNotifsPrefsIxvetroRequest = new SetNotifsPrefsIxvetroRequest(
					activity, String
							.valueOf((preference == pushLikedCheckBoxPref ? !pushLikedCheckBoxPref
									.isChecked() : pushLikedCheckBoxPref
									.isChecked()))
					, String.valueOf((preference == pushNewFollowerCheckBoxPref ? !pushNewFollowerCheckBoxPref
							.isChecked()
							: pushNewFollowerCheckBoxPref.isChecked()))
					, String.valueOf((preference == mailLikedCheckBoxPref ? !mailLikedCheckBoxPref
							.isChecked()
							: mailLikedCheckBoxPref.isChecked()))
					, String.valueOf((preference == mailNewFollowerCheckBoxPref ? !mailNewFollowerCheckBoxPref
							.isChecked()
							: mailNewFollowerCheckBoxPref.isChecked()))
					, String.valueOf((preference == mailNewsletterCheckBoxPref ? !mailNewsletterCheckBoxPref
							.isChecked()
							: mailNewsletterCheckBoxPref.isChecked()))
					, String.valueOf((preference == pushMentionCheckBoxPref ? !pushMentionCheckBoxPref
							.isChecked()
							: pushMentionCheckBoxPref.isChecked()))
					, String.valueOf((preference == mailMentionCheckBoxPref ? !mailMentionCheckBoxPref
							.isChecked()
							: mailMentionCheckBoxPref.isChecked())));
			setNotifsPrefsIxvetroRequestId = setNotifsPrefsIxvetroRequest
					.getRequestId();
			((AbstractRequestActivity) getActivity())
					.sendRequest(setNotifsPrefsIxvetroRequest);
		}
		// Returning true lets the checkbox take its new value at once, whatever the server later
		// replies.
		return true;
	}

	// ---------------------------------------------------------------------------
	// Request callbacks
	// ---------------------------------------------------------------------------
	public void onRequestFinished(int requestId, final TBase<?, ?> response) {
		// The request id alone identifies the reply, which is then read as a
		// GetNotifsPrefsResponse.
		if (requestId == getNotifsPrefsIxvetroRequestId) {
			getNotifsPrefsIxvetroRequestId = -1;

			// get response server
			GetNotifsPrefsResponse getNotifsPrefsResponse = (GetNotifsPrefsResponse) response;

			// checkboxes
			pushLikedCheckBoxPref.setEnabled(true);
			pushNewFollowerCheckBoxPref.setEnabled(true);
			mailLikedCheckBoxPref.setEnabled(true);
			mailNewFollowerCheckBoxPref.setEnabled(true);
			mailNewsletterCheckBoxPref.setEnabled(true);
			pushMentionCheckBoxPref.setEnabled(true);
			mailMentionCheckBoxPref.setEnabled(true);

			// setChecked does not call the change listener, so loading the server values sends no
			// save request.
			pushLikedCheckBoxPref
					.setChecked(getNotifsPrefsResponse.notifsPrefs.pushLiked);
			pushNewFollowerCheckBoxPref
					.setChecked(getNotifsPrefsResponse.notifsPrefs.pushNewFollower);
			mailLikedCheckBoxPref
					.setChecked(getNotifsPrefsResponse.notifsPrefs.mailLiked);
			mailNewFollowerCheckBoxPref
					.setChecked(getNotifsPrefsResponse.notifsPrefs.mailNewFollower);
			mailNewsletterCheckBoxPref
					.setChecked(getNotifsPrefsResponse.notifsPrefs.mailNewsletter);
			// The mention checkboxes read the server's pushUserTag and mailUserTag fields.
			pushMentionCheckBoxPref
					.setChecked(getNotifsPrefsResponse.notifsPrefs.pushUserTag);
			mailMentionCheckBoxPref
					.setChecked(getNotifsPrefsResponse.notifsPrefs.mailUserTag);
		} else if (requestId == setNotifsPrefsIxvetroRequestId) {
			// Cleared so the cancel in onPreferenceChange skips a request that is already done.
			setNotifsPrefsIxvetroRequestId = -1;
			Toast.makeText(getActivity(),
					getString(R.string.changes_saved_sucess_message),
					Toast.LENGTH_LONG).show();
		}
	}

	public void onRequestError(int requestId, Exception e) {
		// A failed load is only logged; the checkboxes keep whatever state they had.
		if (requestId == getNotifsPrefsIxvetroRequestId) {
			getNotifsPrefsIxvetroRequestId = -1;
			Log.e(this.getClass().getSimpleName(),
					"Unbable to get notifs prefs");
		} else if (requestId == setNotifsPrefsIxvetroRequestId) {
			// A failed save alerts the user, but the checkbox keeps the changed value it already
			// accepted.
			setNotifsPrefsIxvetroRequestId = -1;
			((AbstractActivity) getActivity()).createAlertDialog("",
					getString(R.string.changes_saved_failed_message),
					getString(R.string.dialog_ok)).show();
		}
	}
}
