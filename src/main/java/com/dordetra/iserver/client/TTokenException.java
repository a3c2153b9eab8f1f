/*
 * Transport exception signalling a token problem; RequestRunnable passes it to its listener, which
 * may re-open the session and resend the request instead of reporting a failure.
 */
package com.dordetra.iserver.client;

import org.apache.thrift.transport.TTransportException;

public class TTokenException extends TTransportException {
    private static final long serialVersionUID = 1L;
    public TTokenException(){
        super();
    }
    public TTokenException(String message, Throwable cause) {
        super(message, cause);
    }
    public TTokenException(String message) {
        super(message);
    }
    public TTokenException(Throwable cause) {
        super(cause);
    }
}
