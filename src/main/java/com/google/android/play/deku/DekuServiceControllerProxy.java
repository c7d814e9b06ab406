/*
 * Each DekuControllerService call becomes a Parcel that starts with ProxyBase's interface token
 * and is sent through ProxyBase.transact, which also recycles it. Arguments are written in
 * declaration order. Nullable Bundle and Rect values are framed by ParcelUtils.writeTypedObject,
 * so the receiving side must read every field back in exactly this order. Five of the six activity
 * events share one layout through sendActivityEvent. The resumed, window, display and exception
 * calls each build their own parcel.
 */
package com.google.android.play.deku;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the other app's controller: one one-way transaction per call, codes 1 to 9 in
 * the order of DekuControllerService.
 */
public final class DekuServiceControllerProxy extends ProxyBase implements DekuControllerService {
    DekuServiceControllerProxy(IBinder iBinder) {
        // obtainParcel writes this descriptor at the start of every parcel this proxy sends.
        super(iBinder, "com.google.android.play.deku.protocol.IDekuServiceController");
    }

    /**
     * Shared layout of the created, started, paused, stopped and destroyed events: the name
     * string, then the bundle's presence int and its contents.
     */
    private void sendActivityEvent(int code, String activityName, Bundle bundle)
            throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(activityName);
        ParcelUtils.writeTypedObject(data, bundle);
        // The transaction is one-way: it returns without waiting for the other app, and there is
        // no reply to read.
        transact(code, data);
    }

    @Override
    public void onActivityCreated(String activityName, Bundle bundle) throws RemoteException {
        sendActivityEvent(1, activityName, bundle);
    }

    @Override
    public void onActivityStarted(String activityName, Bundle bundle) throws RemoteException {
        sendActivityEvent(2, activityName, bundle);
    }

    @Override
    public void onActivityResumed(String activityName, IBinder windowToken, Bundle bundle)
            throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(activityName);
        // The token sits between the name and the bundle, so this layout differs from
        // sendActivityEvent's.
        data.writeStrongBinder(windowToken);
        ParcelUtils.writeTypedObject(data, bundle);
        transact(3, data);
    }

    @Override
    public void onActivityPaused(String activityName, Bundle bundle) throws RemoteException {
        sendActivityEvent(4, activityName, bundle);
    }

    @Override
    public void onActivityStopped(String activityName, Bundle bundle) throws RemoteException {
        sendActivityEvent(5, activityName, bundle);
    }

    @Override
    public void onActivityDestroyed(String activityName, Bundle bundle) throws RemoteException {
        sendActivityEvent(6, activityName, bundle);
    }

    @Override
    public void onWindowUpdated(IBinder windowToken, Bundle bundle) throws RemoteException {
        Parcel data = obtainParcel();
        // Window updates carry no activity name of their own. The tests read the name from the
        // bundle instead.
        data.writeStrongBinder(windowToken);
        ParcelUtils.writeTypedObject(data, bundle);
        transact(7, data);
    }

    @Override
    public void onDisplayChanged(Rect bounds, int densityDpi, Bundle bundle)
            throws RemoteException {
        Parcel data = obtainParcel();
        // A null Rect is written as a single 0 int, so the reader must check that flag before it
        // reads the density.
        ParcelUtils.writeTypedObject(data, bounds);
        data.writeInt(densityDpi);
        ParcelUtils.writeTypedObject(data, bundle);
        transact(8, data);
    }

    @Override
    public void reportException(int errorCode, String exceptionName, String stackTrace,
            Bundle bundle) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeInt(errorCode);
        data.writeString(exceptionName);
        data.writeString(stackTrace);
        ParcelUtils.writeTypedObject(data, bundle);
        transact(9, data);
    }
}
