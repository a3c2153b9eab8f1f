package com.ixvetro.android.requests.impl;

import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.utils.IxvetroLogTag;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.ValidatePhoneRequest;
import com.ixvetro.app.thrift.data.ValidatePhoneResponse;

import org.apache.thrift.TBase;

/**
 * Sends the phone number, validation code and country code to validatePhone; on success it may set
 * and cache the signed-in user.
 */
public class ValidatePhoneIxvetroRequest extends IxvetroTokenRequestRunnable {

    private String phoneNumber = null;
    private String validationCode = null;
    private String countryCode = null;

    /**
     * Handle the request to validate a ixvetroUser phone number
     *
     */
    public ValidatePhoneIxvetroRequest(AbstractRequestActivity activity, String phoneNumber, String validationCode, String countryCode) {
        super(activity, false);

        this.phoneNumber = phoneNumber;
        this.validationCode = validationCode;
        this.countryCode = countryCode;
    }

    @Override
    protected TBase<?, ?> sendRequest() throws Exception {
        ValidatePhoneRequest req = new ValidatePhoneRequest(phoneNumber, validationCode, countryCode);
        Log.v(IxvetroLogTag.IXVETRO, "==> requestId:"+ getRequestId() + " ValidatePhoneRequest ["+req.toString()+"]");
        return client.validatePhone(req);
    }

    /**
     * Catch user if validation code is good and phone number is correct
     *
     */
    @Override
    protected void onRequestDidSuccess(int requestId, TBase<?, ?> response) {
    	ValidatePhoneResponse validatePhoneResponse = (ValidatePhoneResponse)response;
        Log.v(IxvetroLogTag.IXVETRO, "<== requestId:"+ requestId + " ValidatePhoneRequest SUCCESS [" + validatePhoneResponse.toString()+"]");
        // A user already held in IxvetroApplication.me is never replaced, and nothing is set when
        // the response has no user.
        if(IxvetroApplication.me == null && validatePhoneResponse.getUser() != null){
        	IxvetroApplication.me = new IxvetroUser(validatePhoneResponse.getUser());
        	// The email is read from the encrypted item stored under "EMAIL", not taken from the
        	// response.
        	IxvetroApplication.me.setEmail(IxvetroApplication.iclient.getItemEncrypted("EMAIL"));
        	// The user is saved with the IxvetroUser class name as its key.
        	Cache.save(activity, IxvetroApplication.me, IxvetroUser.class.getName());
        }
        // The base handling runs after me is set, so whatever it triggers already sees the new
        // user.
        super.onRequestDidSuccess(requestId, validatePhoneResponse);
    }

    @Override
    protected void onRequestDidFailure(int requestId, Exception ex) {
        Log.v(IxvetroLogTag.IXVETRO, "<== requestId:" + requestId + " ValidatePhoneRequest FAILURE [" + ex.toString() + "]");
        super.onRequestDidFailure(requestId, ex);
    }
}
