package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroSyncManagerTokenRequestRunnable;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.SendPictureRequest;
import com.ixvetro.app.thrift.data.SendPictureResponse;

import org.apache.thrift.TBase;

public class MakeSendPictureRequest extends IxvetroSyncManagerTokenRequestRunnable {

	public String messageToken = null;
	public String b64Data = null;
	/**
	 * Fixed wildcard image type sent with every picture; no constructor changes it.
	 */
	private String mimePicture = "image/*";

	public MakeSendPictureRequest(AbstractRequestActivity activity, String messageToken, String b64Data) {
		super(activity, false);
		this.messageToken = messageToken;
		this.b64Data = b64Data;
	}
	
	public MakeSendPictureRequest(AbstractRequestActivity activity) {
		super(activity, false);
	}
	
	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		SendPictureRequest req = new SendPictureRequest(messageToken, b64Data, mimePicture);
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " SendPictureRequest");
		return client.sendPicture(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		if (requestState == RequestState.MUST_SYNC) {
			if (b64Data != null) {
				if ((IxvetroApplication.recorderSyncManager != null)&&(IxvetroApplication.recorderSyncManager.requestActivityContext != null)) {
					IxvetroApplication.recorderSyncManager.sendPicture(b64Data);
				}
			} else {
				requestState = RequestState.SYNCED;
				IxvetroUtils.broadcastEvent(IxvetroApplication.recorderSyncManager.requestActivityContext, "SENDPICTURE_SUCCESS");
			}
		} else if (requestState == RequestState.SYNCING) {
			requestState = RequestState.SYNCED;
			SendPictureResponse sendPictureResponse = (SendPictureResponse) response;
			// Only this SYNCING branch logs the response; the other success branches write no log
			// line.
			Log.v("Ixvetro", "<== requestId:" + requestId + " SendPictureRequest SUCCESS [" + sendPictureResponse.toString() + "]");
			IxvetroUtils.broadcastEvent(IxvetroApplication.recorderSyncManager.requestActivityContext, "SENDPICTURE_SUCCESS");
		} else {
			Log.v("Ixvetro", "[MakeSendPictureRequest] Impossible, requete deja synchronisee");
		}
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " SendPictureRequest FAILURE [" + e.toString() + "]");
		// Every failure is broadcast with its exception, whatever the requestState.
		IxvetroUtils.broadcastEvent(IxvetroApplication.recorderSyncManager.requestActivityContext, "SENDPICTURE_FAILURE", e);
	}

}
