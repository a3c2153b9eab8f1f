/*
 * Runs one call to the notifier mobile service off the main thread. sendRequest starts a new
 * AsyncTask for each call. Its worker thread hands a service client to the subclass's send, which
 * builds the request, makes the call and reports to the shared MNotifierAndroid.appInterface
 * callbacks, so those callbacks run on that worker thread rather than the UI thread. When no
 * client is given, one is built over HTTP to MNotifierAndroid.url.
 */
package com.dordetra.mnotifierandroid.request;

import android.os.AsyncTask;

import com.dordetra.iserver.mnotifier.mobile.thrift.services.MNotifierMobileService;
import com.dordetra.mnotifierandroid.MNotifierAndroid;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TTransportException;

public abstract class AbstractRequest {

    /**
     * Implementations run on the AsyncTask worker thread, so they may block on network I/O, and
     * they report outcomes themselves through the app callbacks.
     */
    public abstract Object send( final MNotifierMobileService.Client iclient );

    public void sendRequest( final MNotifierMobileService.Client iclient ) {

        // Start async task
        new AsyncTask< Object, Object, Object >() {

            protected Object doInBackground( Object... params ) {

                Object object;
                // A client passed in by the caller is reused as is; otherwise a new HTTP transport
                // and binary protocol are built for this single request.
                if ( iclient != null ) {
                    object = send( iclient );
                }
                else {

                    MNotifierMobileService.Client mNotifierMobileService = null;
                    try {

                        THttpClient hclient = new THttpClient( MNotifierAndroid.url );
                        TProtocol protocol = new TBinaryProtocol( hclient );
                        mNotifierMobileService = new MNotifierMobileService.Client( protocol );

                    }
                    catch ( final TTransportException e ) {
                        // send gets a client whose call fails with this exception, so the request
                        // reports it through its own failure callback.
                        try {
                            mNotifierMobileService = new MNotifierMobileService.Client( new TBinaryProtocol( new TMemoryBuffer( 0 ) {
                                @Override
                                public void flush() throws TTransportException {
                                    throw e;
                                }
                            } ) );
                        }
                        catch ( TTransportException bufferException ) {
                            // An empty memory buffer is always made
                        }
                    }

                    object = send( mNotifierMobileService );
                }


                return object;
            }

        }.execute( null, null, null );

    }

}
