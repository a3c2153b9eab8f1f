/*
 * Registers this device for Android notifications under an app key and user. Along with the
 * device's android_id, it sends the device type, the OS release string, a token and the first
 * flag. send makes the call on AbstractRequest's worker thread and then reports the outcome. An
 * exception from the call goes to the fail callback, a response whose code is OK goes to the
 * success callback, and any other non-null code goes to the fail callback with the response
 * itself.
 */
package com.dordetra.mnotifierandroid.request;

import android.os.Build;

import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierDeviceType;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierErrorCode;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierException;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierNotificationType;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMRegisterNotificationRequest;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMRegisterNotificationResponse;
import com.dordetra.iserver.mnotifier.mobile.thrift.services.MNotifierMobileService;
import com.dordetra.mnotifierandroid.MNotifierAndroid;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

public class RegisterRequest extends AbstractRequest {

    private String appKey;
    private String userIdentifier;
    private TCMNotifierDeviceType deviceType;
    private String token;
    private boolean first;

    public RegisterRequest( String appKey, String userIdentifier, TCMNotifierDeviceType deviceType, String token, boolean first ) {

        this.appKey = appKey;
        this.userIdentifier = userIdentifier;
        this.deviceType = deviceType;
        this.token = token;
        this.first = first;

    }

    @Override
    public Object send( MNotifierMobileService.Client iclient ) {

        // Starts as an empty response so the code check after the catches reads a null code, not a
        // null reference, when the call throws.
        TMRegisterNotificationResponse tmRegisterResponse = new TMRegisterNotificationResponse();
        try {
            TMRegisterNotificationRequest tMRegisterRequest = new TMRegisterNotificationRequest( appKey,  userIdentifier,
                MNotifierAndroid.android_id, TCMNotifierNotificationType.ANDROID, deviceType,  Build.VERSION.RELEASE, token, first );
            tmRegisterResponse = iclient.registerToNotification( tMRegisterRequest );
        }
        catch ( TTransportException e ) {
            e.printStackTrace();
            MNotifierAndroid.appInterface.registerToiServerNotificationDidFail( e );
        }
        catch ( TCMNotifierException e ) {
            e.printStackTrace();
            MNotifierAndroid.appInterface.registerToiServerNotificationDidFail( e );

        }
        catch ( TException e ) {
            e.printStackTrace();
            MNotifierAndroid.appInterface.registerToiServerNotificationDidFail( e );

        }

        // A caught exception has already been reported and leaves the code unset.
        if( tmRegisterResponse.code == TCMNotifierErrorCode.OK )
            MNotifierAndroid.appInterface.registerToiServerNotificationDidSuccess( tmRegisterResponse );
        else if( tmRegisterResponse.code != null )
            MNotifierAndroid.appInterface.registerToiServerNotificationDidFail( tmRegisterResponse );

        // On failure this is either the empty response or the server's response carrying its
        // non-OK code.
        return tmRegisterResponse;

    }

}
