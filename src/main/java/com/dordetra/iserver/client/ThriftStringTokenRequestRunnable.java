/*
 * Sends a string request through the inherited transport and returns the whole response as a
 * string. The request is encoded as UTF-8 and written, then flushed with a JSON Content-Type
 * header. The response is read until end of stream, the transport is closed, and the bytes are
 * decoded as UTF-8.
 */
package com.dordetra.iserver.client;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.thrift.transport.TTransportException;

public abstract class ThriftStringTokenRequestRunnable extends RequestRunnable<String> {

    public ThriftStringTokenRequestRunnable() {
        this(false);
    }

    public ThriftStringTokenRequestRunnable(boolean useSessionToken) {
        super(useSessionToken);
    }

    protected String sendThriftRequest(String request) throws TTransportException {

        byte[] requestBuffer;

        try {
            requestBuffer = request.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            requestBuffer = request.getBytes();
        }

        transport.write(requestBuffer, 0, requestBuffer.length);

        // The header is removed in the finally block even when flush throws, so it does not carry
        // over to later requests on the same transport.
        transport.setCustomHeader("Content-Type", "application/json");

        try {
            transport.flush();
        } finally {
            transport.removeCustomHeader("Content-Type");
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len;

        // Passing true makes read return -1 at end of stream instead of throwing, which ends the
        // loop; a zero-byte read adds nothing and the loop continues.
        while ((len = transport.read(buffer, 0, buffer.length, true)) >= 0) {
            baos.write(buffer, 0, len);
        }

        transport.close();

        byte[] responseBuffer = baos.toByteArray();

        String response;

        try {
            response = new String(responseBuffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            response = new String(responseBuffer);
        }

        return response;
    }

}
