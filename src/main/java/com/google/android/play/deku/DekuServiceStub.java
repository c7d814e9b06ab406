/*
 * Unmarshals incoming binder calls for the DekuService interface and hands each one to the
 * matching method that a concrete subclass implements. onTransact switches on the transaction
 * code, reads the arguments in the order the caller wrote them, calls
 * ParcelUtils.enforceNoDataAvail, and then invokes the callback. Codes 1 to 8 return true, and any
 * other code returns false.
 */
package com.google.android.play.deku;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class DekuServiceStub extends StubBase implements DekuService {
    protected DekuServiceStub() {
        super("com.google.android.play.deku.protocol.IDekuService");
    }

    @Override // com.google.android.play.deku.StubBase
    protected final boolean onTransact(int code, Parcel parcel) {
        GameStateData gameStateData;
        DekuControllerService dekuControllerService = null;
        boolean flag = false;
        switch (code) {
            case 1:
                IBinder readStrongBinder = parcel.readStrongBinder();
                // A null binder leaves the controller null, and onConnected is still called with
                // it.
                if (readStrongBinder != null) {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.play.deku.protocol.IDekuServiceController");
                    // When the caller is in this process, queryLocalInterface returns the object
                    // itself, so calls skip marshalling; otherwise the binder is wrapped in
                    // DekuServiceControllerProxy.
                    dekuControllerService = queryLocalInterface instanceof DekuControllerService ? (DekuControllerService) queryLocalInterface : new DekuServiceControllerProxy(readStrongBinder);
                }
                Bundle bundle = ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                onConnected(dekuControllerService, bundle);
                break;
            case 2:
                int readInt = parcel.readInt();
                // The trailing Bundle is read and discarded only to move past it. Codes 2, 5, 6
                // and 8 do the same, so their callbacks receive no extras.
                ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                onError(readInt);
                break;
            case 3:
                Bundle bundle3 = ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                onConfigureCapture(bundle3);
                break;
            case 4:
                Bundle bundle4 = ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                onStopCapture(bundle4);
                break;
            case 5:
                int readInt2 = parcel.readInt();
                ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                sendPlayTreatmentInfo(readInt2);
                break;
            case 6:
                // Booleans arrive as ints: 0 gives false, and any other value, such as 1 or -1,
                // gives true. flag starts false, and only this case sets it.
                if (parcel.readInt() != 0) {
                    flag = true;
                }
                ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                sendSidekickRenderedInfo(flag);
                break;
            case 7:
                IBinder readStrongBinder2 = parcel.readStrongBinder();
                if (readStrongBinder2 != null) {
                    IInterface queryLocalInterface2 = readStrongBinder2.queryLocalInterface("com.google.android.play.deku.protocol.IGameStateListener");
                    // Makes the same local-or-proxy choice as case 1, but for the game state
                    // listener descriptor; a binder that isn't local is wrapped by constructing
                    // GameStateData directly.
                    gameStateData = queryLocalInterface2 instanceof GameStateData ? (GameStateData) queryLocalInterface2 : new GameStateData(readStrongBinder2);
                } else {
                    gameStateData = null;
                }
                String readString = parcel.readString();
                Bundle bundle7 = ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                onGameStateUpdated(gameStateData, readString, bundle7);
                break;
            case 8:
                IBinder readStrongBinder3 = parcel.readStrongBinder();
                if (readStrongBinder3 != null) {
                    IInterface queryLocalInterface3 = readStrongBinder3.queryLocalInterface("com.google.android.play.deku.protocol.IGameStateListener");
                    gameStateData = queryLocalInterface3 instanceof GameStateData ? (GameStateData) queryLocalInterface3 : new GameStateData(readStrongBinder3);
                } else {
                    gameStateData = null;
                }
                String readString2 = parcel.readString();
                ParcelUtils.readTypedObject(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                onGameStateRemoved(gameStateData, readString2);
                break;
            // Unknown codes leave the parcel unread and return false, while every handled code
            // falls through to return true.
            default:
                return false;
        }
        return true;
    }
}
