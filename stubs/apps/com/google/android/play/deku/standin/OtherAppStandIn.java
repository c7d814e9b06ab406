/*
 * Plays the other process's side of the binder protocol. The broker's transaction 1 stores the
 * callback binder, package and client version, and replies with the controller binder and a
 * connection bundle. The controller and listener binders only record what reaches them. Each
 * public send method makes a one-way transaction on the stored callback, so the broker must have
 * been called before any of them. Bundles travel behind an int flag, 0 for absent.
 */
package com.google.android.play.deku.standin;

import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.unity3d.player.UnityPlayerGameActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the other app, which is not here: its broker, its controller and its game-state
 * listener. It attaches no local interface, so every call crosses the library's proxies and
 * DekuServiceStub as it would from another process.
 */
public final class OtherAppStandIn {
    private static final String CALLBACK = "com.google.android.play.deku.protocol.IDekuService";

    /** One call that reached the controller, with its arguments. */
    public static final class Call {
        public final String method;
        public final Object[] args;

        Call(String method, Object... args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            for (Object arg : args) {
                if (arg instanceof Bundle) {
                    // Reads each value, so that the bundle prints its contents.
                    for (String key : ((Bundle) arg).keySet()) {
                        ((Bundle) arg).get(key);
                    }
                }
            }
            return method + Arrays.toString(args);
        }
    }

    public final List<Call> controllerCalls = new CopyOnWriteArrayList<>();
    public final List<String> gameStateTexts = new CopyOnWriteArrayList<>();
    /** The version handed over on connection; null hands over none. */
    public Integer version;
    public String registeredPackage;
    public int clientVersion;
    private IBinder callback;

    public final IBinder broker = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code != 1) {
                return false;
            }
            data.enforceInterface(UnityPlayerGameActivity.adjustValue("0D1F004F090E08021E0B5E0C0F0A13080C1640000100174F0300191B5E1D13011508061D025E24250B0A122700011B08133D0415131B0D15"));
            callback = data.readStrongBinder();
            registeredPackage = data.readString();
            clientVersion = data.readInt();
            readBundle(data);
            Bundle connection = new Bundle();
            if (version != null) {
                connection.putInt(UnityPlayerGameActivity.adjustValue("0A1506143E0D061C240B021E08010F"), version);
            }
            send(1, parcel -> {
                parcel.writeStrongBinder(controller);
                writeBundle(parcel, connection);
            });
            return true;
        }
    };

    private final IBinder controller = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code < 1 || code > 9) {
                return false;
            }
            data.enforceInterface("com.google.android.play.deku.protocol.IDekuServiceController");
            String[] names = {"onActivityCreated", "onActivityStarted", "onActivityResumed",
                "onActivityPaused", "onActivityStopped", "onActivityDestroyed", "onWindowUpdated",
                "onDisplayChanged", "reportException"};
            Object[] args;
            if (code == 3) {
                args = new Object[] {data.readString(), data.readStrongBinder(), readBundle(data)};
            } else if (code == 7) {
                args = new Object[] {data.readStrongBinder(), readBundle(data)};
            } else if (code == 8) {
                Rect bounds = data.readInt() != 0 ? Rect.CREATOR.createFromParcel(data) : null;
                args = new Object[] {bounds, data.readInt(), readBundle(data)};
            } else if (code == 9) {
                args = new Object[] {data.readInt(), data.readString(), data.readString(), readBundle(data)};
            } else {
                args = new Object[] {data.readString(), readBundle(data)};
            }
            controllerCalls.add(new Call(names[code - 1], args));
            return true;
        }
    };

    private final IBinder listener = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code != 1) {
                return false;
            }
            data.enforceInterface("com.google.android.play.deku.protocol.IGameStateListener");
            data.readString();
            gameStateTexts.add(readBundle(data).getString("deku_game_state_text"));
            return true;
        }
    };

    public void sendError(int errorCode) {
        send(2, parcel -> {
            parcel.writeInt(errorCode);
            writeBundle(parcel, Bundle.EMPTY);
        });
    }

    /** Hands over a descriptor on the file, then closes its own copy. */
    public void configureCapture(File file, long intervalMs) throws IOException {
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file,
                ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                        | ParcelFileDescriptor.MODE_TRUNCATE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deku_capture_file_descriptor", descriptor);
        bundle.putLong("deku_capture_interval_ms", intervalMs);
        send(3, parcel -> writeBundle(parcel, bundle));
        descriptor.close();
    }

    public void stopCapture() {
        send(4, parcel -> writeBundle(parcel, Bundle.EMPTY));
    }

    public void sendTreatmentInfo(int treatmentInfo) {
        send(5, parcel -> {
            parcel.writeInt(treatmentInfo);
            writeBundle(parcel, Bundle.EMPTY);
        });
    }

    public void sendRenderedInfo(boolean rendered) {
        send(6, parcel -> {
            parcel.writeInt(rendered ? 1 : 0);
            writeBundle(parcel, Bundle.EMPTY);
        });
    }

    /** A null bundle is sent as absent. */
    public void registerGameStateListener(String session, Bundle bundle) {
        send(7, parcel -> {
            parcel.writeStrongBinder(listener);
            parcel.writeString(session);
            writeBundle(parcel, bundle);
        });
    }

    public void removeGameStateListener(String session) {
        send(8, parcel -> {
            parcel.writeStrongBinder(listener);
            parcel.writeString(session);
            writeBundle(parcel, Bundle.EMPTY);
        });
    }

    private void send(int code, Consumer<Parcel> writer) {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACK);
            writer.accept(data);
            callback.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }

    private static void writeBundle(Parcel parcel, Bundle bundle) {
        parcel.writeInt(bundle == null ? 0 : 1);
        if (bundle != null) {
            bundle.writeToParcel(parcel, 0);
        }
    }

    private static Bundle readBundle(Parcel parcel) {
        return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
    }
}
