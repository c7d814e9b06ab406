/*
 * Declares the calls this library makes into the other app's controller: activity lifecycle events
 * keyed by activity name, window and display updates, and exception reports, each with an extra
 * Bundle. DekuServiceControllerProxy implements it and sends each call as a one-way transaction,
 * numbered in the order declared here.
 */
package com.google.android.play.deku;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The other app's controller, handed over on connection.
 */
public interface DekuControllerService extends IInterface {
    void onActivityCreated(String activityName, Bundle bundle) throws RemoteException;

    void onActivityStarted(String activityName, Bundle bundle) throws RemoteException;

    /**
     * This is the only lifecycle call that also passes a window token, placed between the name and
     * the bundle.
     */
    void onActivityResumed(String activityName, IBinder windowToken, Bundle bundle)
            throws RemoteException;

    void onActivityPaused(String activityName, Bundle bundle) throws RemoteException;

    void onActivityStopped(String activityName, Bundle bundle) throws RemoteException;

    void onActivityDestroyed(String activityName, Bundle bundle) throws RemoteException;

    void onWindowUpdated(IBinder windowToken, Bundle bundle) throws RemoteException;

    void onDisplayChanged(Rect bounds, int densityDpi, Bundle bundle) throws RemoteException;

    /**
     * errorCode identifies the failing step. The tests expect 13 when a game-state listener is
     * registered with a null bundle.
     */
    void reportException(int errorCode, String exceptionName, String stackTrace, Bundle bundle)
            throws RemoteException;
}
