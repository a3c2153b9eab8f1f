/*
 * Removes this device's notification registration for one app key. send builds an unregister
 * request from the app key and the device's android_id, leaves the user identifier slot null and
 * calls unRegisterDeviceToNotification on AbstractRequest's worker thread. It reports to the
 * device-unregister callbacks: a caught exception or a non-OK response code goes to the fail
 * callback, and an OK code goes to the success callback.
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

public class UnregisterDeviceRequest extends AbstractRequest {

    private String appKey;

    public UnregisterDeviceRequest( String appKey ) {

        this.appKey = appKey;

    }

    @Override
    public Object send( MNotifierMobileService.Client iclient ) {

        // Stays empty on failure, so its code remains null and the check after the catches adds no
        // second report.
        TMUnRegisterNotificationResponse tmUnRegisterResponse = new TMUnRegisterNotificationResponse();
            try {

                // Null sits where UnregisterUserRequest passes the user identifier, so only the
                // app key and device id are filled in.
                TMUnRegisterNotificationRequest tmUnRegisterRequest = new TMUnRegisterNotificationRequest( appKey, null,
                    MNotifierAndroid.android_id );
                tmUnRegisterResponse = iclient.unRegisterDeviceToNotification( tmUnRegisterRequest );

            }
            catch ( TTransportException e ) {
                e.printStackTrace();
                MNotifierAndroid.appInterface.unregisterDeviceToiServerNotificationDidFail( e );
            }
            catch ( TCMNotifierException e ) {
                e.printStackTrace();
                MNotifierAndroid.appInterface.unregisterDeviceToiServerNotificationDidFail( e );
            }
            catch ( TException e ) {
                e.printStackTrace();
                MNotifierAndroid.appInterface.unregisterDeviceToiServerNotificationDidFail( e );
            }

        // A caught exception has already been reported and leaves the code unset.
        if( tmUnRegisterResponse.code == TCMNotifierErrorCode.OK )
            MNotifierAndroid.appInterface.unregisterDeviceToiServerNotificationDidSuccess( tmUnRegisterResponse );
        else if( tmUnRegisterResponse.code != null )
            MNotifierAndroid.appInterface.unregisterDeviceToiServerNotificationDidFail( tmUnRegisterResponse );

        // Either the server's response or the empty one left after an exception.
        return tmUnRegisterResponse;

    }

}
