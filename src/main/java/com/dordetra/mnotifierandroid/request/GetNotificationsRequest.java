/*
 * Fetches notifications for one app key and user from the mobile service, with a limit, a from/to
 * timestamp window and flags for unread-only and deleted items. The constructor stores the query.
 * send, run by AbstractRequest on a background thread, adds the device's android_id, makes the
 * call and passes either the response or the caught exception to the app callbacks.
 */
package com.dordetra.mnotifierandroid.request;

import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierException;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMGetNotificationsRequest;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.TMGetNotificationsResponse;
import com.dordetra.iserver.mnotifier.mobile.thrift.services.MNotifierMobileService;
import com.dordetra.mnotifierandroid.MNotifierAndroid;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

public class GetNotificationsRequest extends AbstractRequest {

    private String appKey;
    private String userIdentifier;
    private int limit;
    private long fromTimestamp;
    private long toTimestamp;
    private boolean onlyUnread;
    private boolean deleted;

    public GetNotificationsRequest( String appKey, String userIdentifier, int limit, long fromTimestamp, long toTimestamp,
        boolean onlyUnread, boolean deleted ) {

        this.appKey = appKey;
        this.userIdentifier = userIdentifier;
        this.limit = limit;
        this.fromTimestamp = fromTimestamp;
        this.toTimestamp = toTimestamp;
        this.onlyUnread = onlyUnread;
        this.deleted = deleted;

    }

    @Override
    public Object send( MNotifierMobileService.Client iclient ) {

        // Starts as an empty response so that, when the call fails, send still returns a non-null
        // object whose fields are unset.
        TMGetNotificationsResponse tmGetNotificationsResponse = new TMGetNotificationsResponse();
        try {
            TMGetNotificationsRequest tmGetNotificationsRequest = new TMGetNotificationsRequest( appKey, userIdentifier,
                MNotifierAndroid.android_id, limit, fromTimestamp, toTimestamp, onlyUnread, deleted );
            tmGetNotificationsResponse = iclient.getNotifications( tmGetNotificationsRequest );
            // Success is reported as soon as the call returns without throwing; unlike the
            // register and unregister requests, no response code is checked here.
            MNotifierAndroid.appInterface.getNotificationsDidSucess( tmGetNotificationsResponse );
        }
        catch ( TTransportException e ) {
            e.printStackTrace();
            MNotifierAndroid.appInterface.getNotificationsDidFail( e );
        }
        catch ( TCMNotifierException e ) {
            e.printStackTrace();
            MNotifierAndroid.appInterface.getNotificationsDidFail( e );
        }
        catch ( TException e ) {
            e.printStackTrace();
            MNotifierAndroid.appInterface.getNotificationsDidFail( e );
        }

        return tmGetNotificationsResponse;

    }

}
