/*
 * Removes one user's notification registration on this device for an app key. It sends the same
 * request type as UnregisterDeviceRequest but fills in the user identifier and calls
 * unRegisterUserToNotification. The call runs on AbstractRequest's worker thread, and the outcome
 * goes to the user-unregister callbacks: a caught exception or a non-OK code is reported as
 * failure, and an OK code as success.
 */
package com.dordetra.mnotifierandroid.request;

import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierErrorCode;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierException;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMUnRegisterNotificationRequest;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMUnRegisterNotificationResponse;
import com.dordetra.iserver.mnotifier.mobile.thrift.services.MNotifierMobileService;
import com.dordetra.mnotifierandroid.MNotifierAndroid;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

public class UnregisterUserRequest extends AbstractRequest {

    private String appKey;
    private String userIdentifier;

    public UnregisterUserRequest( String appKey, String userIdentifier ) {

        this.appKey = appKey;
        this.userIdentifier = userIdentifier;

    }


    @Override
    public Object send( MNotifierMobileService.Client iclient ) {

        // Stays empty if the call throws, leaving code null so neither check after the catches
        // fires a second callback.
        TMUnRegisterNotificationResponse tmUnRegisterResponse = new TMUnRegisterNotificationResponse();
            try {

                TMUnRegisterNotificationRequest tmUnRegisterRequest = new TMUnRegisterNotificationRequest( appKey, userIdentifier,
                    MNotifierAndroid.android_id );
                // Any TException from the call, including TCMNotifierException, skips this
                // assignment and keeps the empty response.
                tmUnRegisterResponse = iclient.unRegisterUserToNotification( tmUnRegisterRequest );

            }
            catch ( TTransportException e ) {
                e.printStackTrace();
                MNotifierAndroid.appInterface.unregisterUserToiServerNotificationDidFail( e );
            }
            catch ( TCMNotifierException e ) {
                e.printStackTrace();
                MNotifierAndroid.appInterface.unregisterUserToiServerNotificationDidFail( e );
            }
            catch ( TException e ) {
                e.printStackTrace();
                MNotifierAndroid.appInterface.unregisterUserToiServerNotificationDidFail( e );
            }

        // A caught exception has already been reported and leaves the code unset.
        if( tmUnRegisterResponse.code == TCMNotifierErrorCode.OK )
            MNotifierAndroid.appInterface.unregisterUserToiServerNotificationDidSuccess( tmUnRegisterResponse );
        else if( tmUnRegisterResponse.code != null )
            MNotifierAndroid.appInterface.unregisterUserToiServerNotificationDidFail( tmUnRegisterResponse );

        // Returns the server response, or the empty response after a failure.
        return tmUnRegisterResponse;

    }

}
