/*
 * Edits an existing public boble by running the public recorder screen in editing mode. afterViews
 * looks up the boble by its key in IxvetroApplication and fills the photo, description, address
 * and position fields from it. The location field opens EditLocationActivity to pick another
 * position. saveChanges sends one edit request with the id, picture, description, address and
 * coordinates, shows a progress dialog and records tracking tags. onRequestFinished or
 * onRequestError then closes the dialog and shows a toast.
 */
package com.ixvetro.android.activities.profile;

import android.app.Service;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.recorder.PublicRecorderActivity;
import com.ixvetro.android.requests.impl.EditBobleIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.EditBobleResponse;
import com.ixvetro.ixvetro.R;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.apache.thrift.TBase;

@EActivity(R.layout.edit_boble)
public class EditBobleActivity extends PublicRecorderActivity {

	/**
	 * Looked up once in afterViews; the other methods read it, so they depend on bobleKey
	 * resolving to a boble.
	 */
	private BobleItem boble;

	@InstanceState
	@Extra
	public String bobleKey;

	@Override
	public void afterViews() {
		// Set before super.afterViews() so that the inherited setup already runs in editing mode.
		isEditingMode = true;
		super.afterViews();

		boble = IxvetroApplication.getBobleItemByKey(bobleKey, BobleItem.BobleType.PUBLIC_BOBLE);

		// Called only after the lookup, because it reads fields of boble.
		restoreDatasFromFile();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		closeButton.setIcon(getResources().getDrawable(R.drawable.close_button_black));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void restoreDatasFromFile() {
		// The photo view is loaded from whatever URL getUrlPhoto returns, and the add-picture
		// control is shown only when that URL is null.
		String urlPhotoIfAny = IxvetroUtils.getUrlPhoto(boble);
		Picasso.with(this).load(urlPhotoIfAny).into(iconMask);

		if (urlPhotoIfAny != null) {
			addPict.setVisibility(View.GONE);
		} else {
			addPict.setVisibility(View.VISIBLE);
		}

		if (boble.getDesc() != null) {
			// The stored description is HTML and is rendered into the edit field.
			commentEditText.setText(Html.fromHtml(boble.getDesc()));
		}

		if (boble.getAdresse() != null && !boble.getAdresse().isEmpty()) {
			myLocation.setText(boble.getAdresse());
		}

		// The boble's own place is kept until another one is picked.
		if (latLng == null && boble.isSetLatitude() && boble.isSetLongitude()) {
			latLng = new LatLng(boble.getLatitude(), boble.getLongitude());
		}
	}

	/**
	 * Empty override: the inherited save step stores nothing for this screen.
	 */
	@Override
	protected void saveDatasIntoFile() {
	}

	@Override
	@Click
	public void myLocation() {
		double latitude;
		double longitude;

		// Without a position, 0,0 is passed to the location screen.
		if (latLng == null) {
			latitude = 0;
		} else {
			latitude = latLng.latitude;
		}

		if (latLng == null) {
			longitude = 0;
		} else {
			longitude = latLng.longitude;
		}

		// The current address goes along, and the chosen position comes back as a result under
		// POSITION_REQUEST_CODE.
		EditLocationActivity_.intent(this).latitude(latitude).longitude(longitude).address(boble.getAdresse()).startForResult(POSITION_REQUEST_CODE);
	}

	@Override
	@OptionsItem
	protected void closeButton() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);

		// The keyboard is hidden through the comment field's window token before the screen
		// closes.
		imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
		finish();
	}

	@Click
	public void saveChanges() {
		String description = commentEditText.getText().toString();
		String encodedImage = null;
		String adress = null;
		String latitudeString = "0";
		String longitudeString = "0";
		// categoryId stays null on every call, so this screen never asks for a category change.
		String categoryId = null;

		// A picture is sent, Base64-encoded, only when byteArray is set.
		if (byteArray != null) {
			encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
		}

		// The address is sent only when the field no longer shows the recorder_my_position text;
		// otherwise it is null.
		if (!myLocation.getText().toString().equals(getString(R.string.recorder_my_position))) {
			adress = myLocation.getText().toString();
		}

		// Without a position, both coordinates are sent as "0".
		if (latLng != null) {
			latitudeString = Double.toString(latLng.latitude);
			longitudeString = Double.toString(latLng.longitude);
		}

		sendRequest(new EditBobleIxvetroRequest(this, Long.toString(boble.getBobleId()), categoryId, encodedImage, description,
				adress, latitudeString, longitudeString));
		showProgressDialog(R.string.edit_boble_dialog);

		IxvetroApplication.track(getResources().getString(R.string.tags_edit_save_changes));
		// The comment tag is tracked only when the text differs from the stored description. A
		// null stored description counts as a change, because equals(null) is false.
		if (!description.equals(boble.getDesc())) {
			IxvetroApplication.track(getResources().getString(R.string.tags_edit_comment));
		}
	}

	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> result) {
		if (result != null && result instanceof EditBobleResponse) {
			EditBobleResponse editBobleResponse = (EditBobleResponse) result;

			// Each part of the response is checked on its own. A missing part counts as success,
			// and any part with a code other than OK marks the whole save as failed.
			boolean everythingOK = true;

			if (editBobleResponse.getEditCategoryResponse() != null && editBobleResponse.getEditCategoryResponse().code != IxvetroErrorCode.OK) {
				Log.d("Ixvetro", "Edit category failure");
				everythingOK = false;
			}
			if (editBobleResponse.getEditPictureResponse() != null && editBobleResponse.getEditPictureResponse().code != IxvetroErrorCode.OK) {
				Log.d("Ixvetro", "Edit picture failure");
				everythingOK = false;
			}
			if (editBobleResponse.getEditDescriptionResponse() != null && editBobleResponse.getEditDescriptionResponse().code != IxvetroErrorCode.OK) {
				Log.d("Ixvetro", "Edit description failure");
				everythingOK = false;
			}
			if (editBobleResponse.getEditLocationResponse() != null && editBobleResponse.getEditLocationResponse().code != IxvetroErrorCode.OK) {
				Log.d("Ixvetro", "Edit location failure");
				everythingOK = false;
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);

			hideProgressDialog();

			Toast.makeText(this, getString(everythingOK ? R.string.changes_saved_sucess_message : R.string.changes_saved_failed_message),
					Toast.LENGTH_SHORT).show();

			// RESULT_OK and finish happen even when a part failed; only the toast tells the two
			// cases apart. For example, a failed picture with the other parts OK gives the failure
			// toast but still RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onRequestError(int requestId, Exception error) {
		// The dialog is closed and the failure toast shown before the base class handles the
		// error.
		hideProgressDialog();
		Toast.makeText(this, getString(R.string.changes_saved_failed_message), Toast.LENGTH_SHORT).show();

		super.onRequestError(requestId, error);
	}

}
