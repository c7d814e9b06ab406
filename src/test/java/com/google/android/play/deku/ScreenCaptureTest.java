/*
 * Robolectric end-to-end test of screen capture. otherApp configures capture into a temporary file
 * with a 200 ms interval, and the test advances the main looper by hand. It checks that the first
 * frame has the root view's size, that another frame follows one interval later, and that nothing
 * more is written after stopCapture.
 */
package com.google.android.play.deku;

import static com.google.android.play.deku.standin.GameHost.idle;
import static com.google.android.play.deku.standin.GameHost.resumeActivity;
import static com.google.android.play.deku.standin.GameHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.google.android.play.deku.standin.OtherAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {
    @Test
    public void framesOfTheRootViewAreWrittenUntilStopped() throws Exception {
        OtherAppStandIn otherApp = new OtherAppStandIn();
        start(otherApp);
        View root = resumeActivity().get().getWindow().getDecorView().getRootView();
        File frames = File.createTempFile("frames", ".png");

        otherApp.configureCapture(frames, 200L);
        // The file is decoded only after idle, so the first frame is in place.
        idle();
        Bitmap frame = BitmapFactory.decodeFile(frames.getPath());
        assertEquals(root.getWidth(), frame.getWidth());
        assertEquals(root.getHeight(), frame.getHeight());

        long firstLength = frames.length();
        // Advancing the looper by exactly one 200 ms interval leaves the file longer than after
        // the first frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        long secondLength = frames.length();
        assertTrue(secondLength > firstLength);

        otherApp.stopCapture();
        // One second is five intervals, yet the length must stay the same once capture has
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(secondLength, frames.length());
    }
}
