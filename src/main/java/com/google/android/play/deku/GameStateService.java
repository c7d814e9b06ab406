/*
 * Binder interface with one call, which registers a DekuService callback for a session along with
 * options.
 */
package com.google.android.play.deku;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface GameStateService extends IInterface {
    void registerListener(DekuService dekuService, String session, Bundle bundle) throws RemoteException;
}
