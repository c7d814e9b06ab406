/*
 * Drives the library end to end under Robolectric. `start` points `bindService` for the broker
 * component at the other side's broker binder and installs the provider under the app's package
 * name plus the authority suffix. `run` then resumes an activity, rewrites a state file under the
 * app's data directory while polling is registered, and captures frames into a temp file, counting
 * the PNG signatures it finds there. Finally it pauses, stops and destroys the activity, idling
 * the main looper after each step, and prints what the other side's controller received.
 */
package com.google.android.play.deku.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.play.deku.DekuContentProvider;
import com.google.android.play.deku.DekuLifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Stand-in for the game app that embeds the library, with Robolectric as its Android: it starts
 * the provider as the app's manifest would, lets every bindService reach the other app's
 * stand-in, and takes one plain activity through its life. Run by the README's run command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    /** Starts the library as Android does when the app starts. */
    public static DekuContentProvider start(OtherAppStandIn otherApp) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("other.app", "Broker"), otherApp.broker);
        return Robolectric.setupContentProvider(DekuContentProvider.class,
                application.getPackageName() + DekuLifecycleManager.AUTHORITY_SUFFIX);
    }

    /** Creates, starts and resumes a plain activity and shows its window. */
    public static ActivityController<Activity> resumeActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        idle();
        controller.start();
        idle();
        controller.resume().visible();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        OtherAppStandIn otherApp = new OtherAppStandIn();
        otherApp.version = 1;
        start(otherApp);
        ActivityController<Activity> activity = resumeActivity();
        System.out.println("Registered " + otherApp.registeredPackage + ", client version " + otherApp.clientVersion);

        File state = new File(activity.get().getApplicationInfo().dataDir, "sidekick/state.json");
        state.getParentFile().mkdirs();
        Files.writeString(state.toPath(), "{\"level\":1}");
        Bundle polling = new Bundle();
        polling.putString("deku_game_state_file_path", "/sidekick/state.json");
        polling.putLong("deku_game_state_polling_interval_ms", 200L);
        otherApp.registerGameStateListener("session-1", polling);
        Thread.sleep(1500);
        Files.writeString(state.toPath(), "{\"level\":2}");
        Thread.sleep(500);
        state.setLastModified(state.lastModified() + 5000);
        Thread.sleep(500);
        System.out.println("Game state texts received: " + otherApp.gameStateTexts);

        File frames = File.createTempFile("frames", ".png");
        otherApp.configureCapture(frames, 500L);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        otherApp.stopCapture();
        byte[] bytes = Files.readAllBytes(frames.toPath());
        int frameCount = new String(bytes, StandardCharsets.ISO_8859_1).split("\u0089PNG", -1).length - 1;
        System.out.println("Screen capture wrote " + frameCount + " PNG frames, " + bytes.length + " bytes");

        activity.pause();
        idle();
        activity.stop();
        idle();
        activity.destroy();
        idle();
        System.out.println("The other app's controller received:");
        for (OtherAppStandIn.Call call : otherApp.controllerCalls) {
            System.out.println("  " + call);
        }
    }
}
