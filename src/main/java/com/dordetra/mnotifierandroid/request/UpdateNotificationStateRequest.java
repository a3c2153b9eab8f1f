/*
 * Sends a state change for one notification, identified by app key, notification id, user
 * identifier and the device's android_id, along with a timestamp and the new state. The call
 * returns no value, so send reports success as soon as it returns and failure on any caught
 * exception, and it returns null on both paths.
 */
package com.dordetra.mnotifierandroid.request;

import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierException;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierNotificationState;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMUpdateNotificationStateRequest;
import com.dordetra.iserver.mnotifier.mobile.thrift.services.MNotifierMobileService;
import com.dordetra.mnotifierandroid.MNotifierAndroid;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

public class UpdateNotificationStateRequest extends AbstractRequest {

    private String appKey;
    private int notificationId;
    private String userIdentifier;
    private long timestamp;

    TCMNotifierNotificationState notificationState;

    public UpdateNotificationStateRequest( String appKey, int notificationId, String userIdentifier, long timestamp,
        TCMNotifierNotificationState notificationState ) {

        this.appKey = appKey;
        this.userIdentifier = userIdentifier;
        this.notificationId = notificationId;
        this.timestamp = timestamp;
        this.notificationState = notificationState;

    }

    @Override
    public Object send( MNotifierMobileService.Client iclient ) {

        try {

            TMUpdateNotificationStateRequest tmUpdateNotificationStateRequest = new TMUpdateNotificationStateRequest( appKey,
                notificationId, userIdentifier, MNotifierAndroid.android_id, timestamp, notificationState );
            // Any result of the call is not read; a normal return is the only sign of success.
            iclient.updateNotificationState( tmUpdateNotificationStateRequest );

            MNotifierAndroid.appInterface.updateNotificationStateDidSuccess();

        }
        catch ( TTransportException e ) {
            e.printStackTrace();
            // The fail callback takes no argument, so the exception's details appear only in the
            // printed stack trace.
            MNotifierAndroid.appInterface.updateNotificationStateDidFail();
        }
        catch ( TCMNotifierException e ) {
            e.printStackTrace();
            MNotifierAndroid.appInterface.updateNotificationStateDidFail();
        }
        catch ( TException e ) {
            e.printStackTrace();
            MNotifierAndroid.appInterface.updateNotificationStateDidFail();
        }

        // Null on both paths, since this call yields no response object.
        return null;

    }
}
