/*
 * Client side of GameStateService. registerListener writes the callback binder, the session
 * string, an int 13 and the Bundle into a parcel from obtainParcel, then sends it as transaction 1
 * through ProxyBase.
 */
package com.google.android.play.deku;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.unity3d.player.UnityPlayerGameActivity;

public final class GameStateServiceProxy extends ProxyBase implements GameStateService {
    GameStateServiceProxy(IBinder iBinder) {
        super(iBinder, UnityPlayerGameActivity.adjustValue("0D1F004F090E08021E0B5E0C0F0A13080C1640000100174F0300191B5E1D13011508061D025E24250B0A122700011B08133D0415131B0D15"));
    }

    @Override // com.google.android.play.deku.GameStateService
    public final void registerListener(DekuService dekuService, String session, Bundle bundle) throws RemoteException {
        Parcel data = obtainParcel();
        // The cast requires any non-null DekuService to also be an IBinder, or it throws
        // ClassCastException.
        data.writeStrongBinder(dekuService == null ? null : (IBinder) dekuService);
        data.writeString(session);
        data.writeInt(13);
        ParcelUtils.writeTypedObject(data, bundle);
        transact(1, data);
    }
}
