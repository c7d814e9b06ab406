/*
 * Sends game-state changes to the other app's listener binder. onGameStateChanged writes the
 * session and the nullable bundle after the interface token, then fires one-way transaction 1.
 */
package com.google.android.play.deku;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the other app's game-state listener.
 */
public final class GameStateData extends ProxyBase {
    GameStateData(IBinder iBinder) {
        super(iBinder, "com.google.android.play.deku.protocol.IGameStateListener");
    }

    public void onGameStateChanged(String session, Bundle bundle) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(session);
        ParcelUtils.writeTypedObject(data, bundle);
        transact(1, data);
    }
}
