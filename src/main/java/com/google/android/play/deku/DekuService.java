/*
 * Declares the callbacks the other app makes into this library: connection, errors, screen
 * capture, two info values and game-state listeners.
 */
package com.google.android.play.deku;

import android.os.Bundle;
import android.os.IInterface;

/**
 * The library's callback, called by the other app through DekuServiceStub's transactions 1 to 8.
 */
public interface DekuService extends IInterface {
    /**
     * The controller passed in here is the channel the library uses to call back into the other
     * app.
     */
    void onConnected(DekuControllerService dekuControllerService, Bundle bundle);

    void onError(int code);

    void onConfigureCapture(Bundle bundle);

    void onStopCapture(Bundle bundle);

    void sendPlayTreatmentInfo(int treatmentInfo);

    void sendSidekickRenderedInfo(boolean rendered);

    void onGameStateUpdated(GameStateData gameStateData, String key, Bundle bundle);

    void onGameStateRemoved(GameStateData gameStateData, String key);
}
