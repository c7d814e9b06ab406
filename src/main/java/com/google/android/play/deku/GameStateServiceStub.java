/*
 * Service-side base for GameStateService, built with the interface descriptor. asInterface turns a
 * binder into a GameStateService: it reuses the local object when the binder lives in this process
 * and otherwise wraps the binder in GameStateServiceProxy.
 */
package com.google.android.play.deku;

import android.os.IBinder;
import android.os.IInterface;

import com.unity3d.player.UnityPlayerGameActivity;

public abstract class GameStateServiceStub extends StubBase implements GameStateService {
    protected GameStateServiceStub() {
        super(UnityPlayerGameActivity.adjustValue("0D1F004F090E08021E0B5E0C0F0A13080C1640000100174F0300191B5E1D13011508061D025E24250B0A122700011B08133D0415131B0D15"));
    }

    public static GameStateService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            // A null binder yields null rather than a proxy.
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(UnityPlayerGameActivity.adjustValue("0D1F004F090E08021E0B5E0C0F0A13080C1640000100174F0300191B5E1D13011508061D025E24250B0A122700011B08133D0415131B0D15"));
        return queryLocalInterface instanceof GameStateService ? (GameStateService) queryLocalInterface : new GameStateServiceProxy(iBinder);
    }
}
