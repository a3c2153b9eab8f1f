/*
 * Uploads base64 audio for a message token. When an activity owns the request, the outcome drives
 * a sync state shared with IxvetroApplication.recorderSyncManager. A success in MUST_SYNC with
 * data present hands the data to recorderSyncManager.sendAudio, and a success in SYNCING moves the
 * request to SYNCED and broadcasts SENDAUDIO_SUCCESS to the manager's stored context. With an
 * activity, failures broadcast SENDAUDIO_FAILURE with the exception. A request without an activity
 * defers both outcomes to the base class.
 */
package com.ixvetro.android.requests.impl;

import android.content.Context;
import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.requests.IxvetroRequestListener;
import com.ixvetro.android.requests.IxvetroSyncManagerTokenRequestRunnable;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.SendAudioRequest;

import org.apache.thrift.TBase;

public class MakeSendAudioRequest extends IxvetroSyncManagerTokenRequestRunnable {

	/**
	 * Public and mutable; the constructors without these arguments leave both null, and
	 * sendRequest sends whatever is set when it runs.
	 */
	public String messageToken = null;
	public String b64Data = null;
	private String mimeAudio = null;
	
	public MakeSendAudioRequest() {
		// The no-argument constructor supplies a listener whose callbacks ignore the outcome and
		// whose getContext returns null.
		super(new IxvetroRequestListener() {
			
			@Override
			public void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
			}
			
			@Override
			public void onRequestDidFailure(int requestId, Exception e) {
			}
			
			@Override
			public Context getContext() {
				return null;
			}
		}, false);
	}

	public MakeSendAudioRequest(IxvetroRequestListener activity) {
		super(activity, false);
	}
	
	public MakeSendAudioRequest(AbstractRequestActivity activity) {
		super(activity, false);
	}
	
	public MakeSendAudioRequest(AbstractRequestActivity activity, String messageToken, String b64Data) {
		super(activity, false);
		this.messageToken = messageToken;
		this.b64Data = b64Data;
	}

	@Override
	protected TBase<?, ?> sendRequest() throws Exception {
		SendAudioRequest req = new SendAudioRequest(messageToken, b64Data, mimeAudio);
		// Only the request id is logged; the base64 payload stays out of the log line.
		Log.v("Ixvetro", "==> requestId:" + getRequestId() + " SendAudioRequest");
		return client.sendAudio(req);
	}

	@Override
	protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " SendAudioRequest SUCCESS [" + response.toString() + "]");
		if (activity != null) {
			// requestState comes from the base class; in this class only the SYNCING branch below
			// changes it.
			if (requestState == RequestState.MUST_SYNC) {
				if (b64Data != null) {
					// Both the manager and its context must be present; otherwise a MUST_SYNC
					// success does nothing more, with no broadcast and no state change.
					if ((IxvetroApplication.recorderSyncManager != null)&&(IxvetroApplication.recorderSyncManager.requestActivityContext != null)) {
						IxvetroApplication.recorderSyncManager.sendAudio(b64Data);
					}
				}

			} else if (requestState == RequestState.SYNCING) {
				// Setting SYNCED first means a repeat success for this same request falls into the
				// log-only branch.
				requestState = RequestState.SYNCED;
				IxvetroUtils.broadcastEvent(IxvetroApplication.recorderSyncManager.requestActivityContext, "SENDAUDIO_SUCCESS");
			} else {
				// SYNCED and any other state produce only this log line.
				Log.v("Ixvetro", "[MakeSendAudioRequest] Impossible, requete deja synchronisee");
			}
		} else {
			super.onRequestDidSuccess(requestId, response);
		}
	}

	@Override
	protected void onRequestDidFailure(int requestId, Exception e) {
		Log.v("Ixvetro", "<== requestId:" + requestId + " SendAudioRequest FAILURE [" + e.toString() + "]");
		if (activity != null) {
			IxvetroUtils.broadcastEvent(IxvetroApplication.recorderSyncManager.requestActivityContext, "SENDAUDIO_FAILURE", e);
		} else {
			super.onRequestDidFailure(requestId, e);
		}
	}
	
}
