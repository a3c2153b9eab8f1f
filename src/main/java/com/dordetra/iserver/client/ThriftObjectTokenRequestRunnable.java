/*
 * Fixes the result type to a Thrift object, and the no-argument constructor passes false as
 * useSessionToken.
 */
package com.dordetra.iserver.client;

import org.apache.thrift.TBase;

public abstract class ThriftObjectTokenRequestRunnable extends RequestRunnable<TBase<?, ?>> {

    public ThriftObjectTokenRequestRunnable() {
        this(false);
    }

    public ThriftObjectTokenRequestRunnable(boolean useSessionToken) {
        super(useSessionToken);
    }
}
