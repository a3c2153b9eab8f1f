/*
 * Runs the public step of the boble recorder: a description with @-mention autocompletion and a
 * countdown of characters left, a location picker, and Facebook and Twitter sharing toggles. The
 * form values live on the recorded boble held by IxvetroApplication.recorderSyncManager;
 * saveDatasIntoFile writes them there and restoreDatasFromFile puts them back into the views. A
 * location chosen in LocationActivity comes back through onActivityResult into latLng and address.
 * sendConfirmation packs those fields and the description into a ConfirmationPublicBobleRequest.
 * Facebook sharing first opens a session, then asks for publish permission, and the button is
 * selected only once that permission is granted.
 */
package com.ixvetro.android.activities.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.activities.profile.EditBobleActivity;
import com.ixvetro.android.customviews.SelectableButtonWithIcon;
import com.ixvetro.android.requests.impl.ConfirmationPublicBobleRequest;
import com.ixvetro.android.requests.impl.FetchUsernameAutoCompleteIxvetroRequest;
import com.ixvetro.android.utils.IxvetroMentionTokenizer;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.facebook.FacebookUtils;
import com.ixvetro.android.utils.twitter.TwitterUtils;
import com.ixvetro.app.thrift.data.FetchUsernameAutocompleteResponse;
import com.ixvetro.app.thrift.data.TProposition;
import com.ixvetro.ixvetro.R;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.public_recorder)
public class PublicRecorderActivity extends AbstractRecorderActivity {

	/**
	 * The counter is measured against this limit, and this class only displays the remaining
	 * count; it does not cut the text itself.
	 */
	private static final Integer	MAX_NUMBER_CHAR	= 120;

	@ViewById
	public TextView					publicRecorderTab;
	@ViewById
	public TextView					privateRecorderTab;
	@ViewById
	public MultiAutoCompleteTextView commentEditText;
	@ViewById
	public SelectableButtonWithIcon	facebookButton;
	@ViewById
	public SelectableButtonWithIcon	twitterButton;
	@ViewById
	public TextView					maxNumberChar;
	@ViewById
	public TextView					myLocation;

	/**
	 * Stays null until a location is picked in LocationActivity, or in editing mode holds the
	 * boble's own place. While null, sendConfirmation sends "0" for both coordinates.
	 */
	@InstanceState
	protected LatLng				latLng		= null;

	/**
	 * Address returned by LocationActivity, sent with the confirmation; it is null until a place
	 * is picked, and may be empty.
	 */
	@InstanceState
	protected String				address		= null;

	/*------------------------------------------------------------------*\
	|* Overridden Methods
	\*------------------------------------------------------------------*/
	@AfterViews
	public void afterViews() {
		// Update tab colors
		if (!isEditingMode) {
			// In editing mode the tabs and sharing buttons keep their layout defaults; only a new
			// boble gets the red and grey tab colors and the active and passive icons and colors
			// for the sharing toggles.
			publicRecorderTab.setTextColor(getResources().getColor(R.color.red_ixvetro));
			privateRecorderTab.setTextColor(getResources().getColor(R.color.grey_dark_ixvetro));
			
			facebookButton.setAdditionalAttributes(getResources().getDrawable(R.drawable.facebook_actif), getResources().getDrawable(R.drawable.facebook_passif), getResources().getColor(
					R.color.blue_facebook), getResources().getColor(R.color.grey_dark_ixvetro));
			twitterButton.setAdditionalAttributes(getResources().getDrawable(R.drawable.twitter_actif), getResources().getDrawable(R.drawable.twitter_passif), getResources().getColor(
					R.color.blue_twitter), getResources().getColor(R.color.grey_dark_ixvetro));	
		}

		// Asynchronous; the answer reaches onRequestFinished, which replaces the adapter installed
		// further down with the server's suggestions.
		sendRequest(new FetchUsernameAutoCompleteIxvetroRequest(this, "@"));

		commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only a real Enter key event hides the keyboard; editor actions that arrive with
				// a null event return false and keep their default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});

		// Create a filter for @ ; users will be able to autocomplete
		ArrayAdapter<IxvetroUser> adapter = new ArrayAdapter<IxvetroUser>(this, android.R.layout.simple_dropdown_item_1line, IxvetroApplication.getAllUsers());
		// Local users serve as suggestions until the server's answer replaces this adapter.
		commentEditText.setAdapter(adapter);
		// Suggestions appear after one character of the current token, and the tokenizer decides
		// where a token starts and ends.
		commentEditText.setThreshold(1);
		commentEditText.setTokenizer(new IxvetroMentionTokenizer());

		maxNumberChar.setText(MAX_NUMBER_CHAR.toString());
	}

	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> response) {
		super.onRequestFinished(requestId, response);
		// Other responses only go to super; a null or empty proposition list leaves the current
		// adapter in place, so suggestions never become empty here.
		if (response != null && response instanceof FetchUsernameAutocompleteResponse) {
			FetchUsernameAutocompleteResponse usernameAutocompleteResponse = (FetchUsernameAutocompleteResponse) response;
			if (usernameAutocompleteResponse.listProposition != null && !usernameAutocompleteResponse.listProposition.isEmpty()) {
				ArrayList<String> users = new ArrayList<String>();
				for (TProposition user : usernameAutocompleteResponse.listProposition) {
					users.add(user.label);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, users);
				commentEditText.setAdapter(adapter);
			}
		}
	}

	@Override
	protected void restoreDatasFromFile() {
		super.restoreDatasFromFile();
		// Restore previous datas
		if (IxvetroApplication.recorderSyncManager.getRecordedBoble().getDescription() != null) {
			commentEditText.setText(IxvetroApplication.recorderSyncManager.getRecordedBoble().getDescription());
		}
		// Restore address
		if (IxvetroApplication.recorderSyncManager.getRecordedBoble().getAddress() != null) {
			myLocation.setText(IxvetroApplication.recorderSyncManager.getRecordedBoble().getAddress());
		}
		
		// Unlike description and address, which touch the views only when stored values are
		// non-null, both sharing flags are always applied.
		facebookButton.setSelected(IxvetroApplication.recorderSyncManager.getRecordedBoble().isFacebookSelected());
		twitterButton.setSelected(IxvetroApplication.recorderSyncManager.getRecordedBoble().isTwitterSelected());
	}
	
	@Override
	protected void saveDatasIntoFile() {
		// The fields are set on the recorded boble before super is called, so super works on
		// current values; setIsPrivate(false) is what RecorderActivity.nextView later reads to
		// open this public screen instead of the private one.
		IxvetroApplication.recorderSyncManager.getRecordedBoble().setDescription(commentEditText.getText().toString());
		IxvetroApplication.recorderSyncManager.getRecordedBoble().setFacebookSelected(facebookButton.isSelected());
		IxvetroApplication.recorderSyncManager.getRecordedBoble().setTwitterSelected(twitterButton.isSelected());
		IxvetroApplication.recorderSyncManager.getRecordedBoble().setIsPrivate(false);
		// No need to save address
		super.saveDatasIntoFile();
	}

	/*------------------------------------------------------------------*\
	|* Listeners 
	\*------------------------------------------------------------------*/
	@Click
	public void myLocation() {
		// The tracking tag depends on whether this instance is the EditBobleActivity subclass.
		if (this instanceof EditBobleActivity) {
			IxvetroApplication.track(getResources().getString(R.string.tags_edit_location));
		}
		else {
			IxvetroApplication.track(getResources().getString(R.string.tags_public_boble_recorder_change_location));
		}
		// The stored coordinates are strings; parseDouble throws on null or non-numeric values, so
		// the recorded boble must already hold a numeric position.
		double latitude = Double.parseDouble(IxvetroApplication.recorderSyncManager.getRecordedBoble().getLatitude());
		double longitude = Double.parseDouble(IxvetroApplication.recorderSyncManager.getRecordedBoble().getLongitude());
		// The chosen place comes back in onActivityResult under POSITION_REQUEST_CODE.
		LocationActivity_.intent(this).latitude(latitude).longitude(longitude).address(IxvetroApplication.recorderSyncManager.getRecordedBoble().getAddress()).startForResult(POSITION_REQUEST_CODE);
	}

	@Click
	public void privateRecorderTab() {
		IxvetroApplication.track(getResources().getString(R.string.tags_public_boble_recorder_make_private));
		// Switching tabs starts the private screen and finishes this one; the no-animation flag
		// and overridePendingTransition(0, 0) together make the switch look in place.
		PrivateRecorderActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NO_ANIMATION).start();
		finish();
		overridePendingTransition(0, 0);
	}

	@AfterTextChange
	public void commentEditText(Editable s) {
		Integer number;
		// With 100 characters the counter shows 20 in grey; with exactly 120 it shows 0 in red,
		// since only a count of 0 selects red.
		number = MAX_NUMBER_CHAR - commentEditText.length();
		maxNumberChar.setText(number.toString());
		int colorId;
		if (number == 0) {
			colorId = getResources().getColor(R.color.red_ixvetro);
		}
		else {
			colorId = getResources().getColor(android.R.color.darker_gray);
		}
		maxNumberChar.setTextColor(colorId);
		// A typed Enter appears as a trailing newline; it is deleted and the keyboard hidden.
		// Editing s here triggers this callback again, and on that pass the newline is gone, so
		// only the counter is updated.
		if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
			s.delete(s.length() - 1, s.length());
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
		}

	}

	@Override
	protected void closeButton() {
		// The keyboard is hidden before super's close handling runs.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);

		super.closeButton();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick leaves latLng, address and the label unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == POSITION_REQUEST_CODE) {
				// With RESULT_OK the extras are expected to carry these three keys; missing
				// doubles read as 0.0.
				double latitude = data.getExtras().getDouble("BOBLE_LATITUDE");
				double longitude = data.getExtras().getDouble("BOBLE_LONGITUDE");
				address = data.getExtras().getString("BOBLE_ADDRESS");

				latLng = new LatLng(latitude, longitude);

				// In editing mode the new position lives only in latLng and address, which are
				// kept as instance state; a new boble also stores it on the recorded boble and
				// saves, so restoreDatasFromFile and myLocation() see it later.
				if (!isEditingMode) {
					IxvetroApplication.recorderSyncManager.getRecordedBoble().setAddress(address);
					IxvetroApplication.recorderSyncManager.getRecordedBoble().setLatitude(String.valueOf(latitude));
					IxvetroApplication.recorderSyncManager.getRecordedBoble().setLongitude(String.valueOf(longitude));
					saveDatasIntoFile();
				}

				// An empty or null address falls back to the generic my-position label.
				if (!TextUtils.isEmpty(address)) {
					myLocation.setText(address);
				}
				else {
					myLocation.setText(getString(R.string.recorder_my_position));
				}
			}
		}
	}

	@Override
	protected void sendConfirmation() {
		String description = commentEditText.getText().toString();
		// Without a picked location both coordinates are sent as "0".
		String latitude = "0";
		String longitude = "0";
		if (latLng != null) {
			latitude = Double.toString(latLng.latitude);
			longitude = Double.toString(latLng.longitude);
		}
		// The send-picture flag is passed as the string "true" or "false".
		ConfirmationPublicBobleRequest confirmationPublicBobleRequest = new ConfirmationPublicBobleRequest(this, IxvetroApplication.recorderSyncManager.getPrepareBobleMessageToken(), null,
				description, latitude, longitude, Boolean.valueOf(IxvetroApplication.recorderSyncManager.isSendPicture()).toString(), address);
		IxvetroApplication.recorderSyncManager.confirmPublicBoble(confirmationPublicBobleRequest);
		// The completion event is broadcast right after the request is handed to the sync manager.
		IxvetroUtils.broadcastEvent(this, "BOBLE_CREATION_COMPLETE");
	}

	/**
	 * Toggles sharing the boble on Facebook.
	 */
	@Click
	public void facebookButton() {

		// Selecting goes through configureFacebook, which selects the button only after publish
		// permission is granted; deselecting only clears the button, and saveDatasIntoFile stores
		// that state.
		if (!facebookButton.isSelected()) {
			// will request facebook permission, etc
			configureFacebook();
		}
		else {
			facebookButton.setSelected(false);
		}

	}

	@Click
	public void twitterButton() {
		// TwitterUtils receives the button itself, and every tap is tracked whatever the session
		// outcome.
		TwitterUtils.openTwitterSession(twitterButton);
		IxvetroApplication.track(getResources().getString(R.string.tags_public_boble_recorder_share_twitter));
	}

	/*------------------------------------------------------------------*\
	|* Private Methods
	\*------------------------------------------------------------------*/
	private void configureFacebook() {

		Session session = Session.getActiveSession();
		// With no open session, one is opened with the login UI allowed; the callback asks for
		// publish permission only when the state reaches OPENED, and other states are ignored.
		if (session == null || !session.isOpened()) {
			//Try to open / create a new session
			Session.openActiveSession(this, true, new Session.StatusCallback() {

				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session != null && state == SessionState.OPENED) {
						askPublishPermission(session);
					}
				}
			});
		}
		else {
			askPublishPermission(session);
		}

	}

	@Override
	protected void sessionIsOpenedAction(Session session) {
		super.sessionIsOpenedAction(session);
		// Runs when a session opens, including after a permission request. It syncs the button and
		// the post flag with the actual grant; editing mode has neither.
		if(!isEditingMode && session != null && session.isOpened()) {
			final boolean publishGranted = session.isPermissionGranted("publish_actions");
			IxvetroApplication.recorderSyncManager.setUserWantPostOnFacebook(publishGranted);
			facebookButton.setSelected(publishGranted);
		}
	}
	
	private void askPublishPermission(Session session) {
		final boolean publishGranted = session.isPermissionGranted("publish_actions");
		// The button stays unselected for now; once the session reports the new grant,
		// sessionIsOpenedAction selects it.
		if (!publishGranted) {
			// if we don't have the permission yet, request it
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, FacebookUtils.PUBLISH_PERMISSIONS);
			session.requestNewPublishPermissions(newPermissionsRequest);
		}
		else {
			// publishGranted is always true on this branch.
			IxvetroApplication.recorderSyncManager.setUserWantPostOnFacebook(publishGranted);
			facebookButton.setSelected(publishGranted);
		}
	}

}
