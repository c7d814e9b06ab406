/*
 * Receiving half of the binder protocol. The constructor attaches the stub under its descriptor.
 * onTransact answers descriptor queries itself, checks the token of every call in the call range,
 * and then lets the subclass's two-argument onTransact decode the arguments. Codes the subclass
 * rejects fall back to Binder's default handling.
 */
package com.google.android.play.deku;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of a remote interface: checks the descriptor of each call and hands its code and
 * data to the subclass.
 */
public abstract class StubBase extends Binder implements IInterface {
    protected StubBase(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(getInterfaceDescriptor());
            return true;
        }
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            // Throws if the caller's parcel started with a different descriptor, and it does so
            // before any argument is read.
            data.enforceInterface(getInterfaceDescriptor());
            if (onTransact(code, data)) {
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Must return true only for codes that were decoded; false hands the call back to Binder.
     */
    protected abstract boolean onTransact(int code, Parcel data) throws RemoteException;
}
