/*
 * Robolectric tests of game-state polling. Each test starts the library and resumes one activity.
 * It writes files under the app's data directory and registers a listener through otherApp,
 * passing a path and a 100 ms polling interval. Real sleeps give the poller time to run, and at
 * the end the texts otherApp received are compared. The cases cover change detection, listener
 * removal, pausing, and files that must not be sent.
 */
package com.google.android.play.deku;

import static com.google.android.play.deku.standin.GameHost.resumeActivity;
import static com.google.android.play.deku.standin.GameHost.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.play.deku.standin.OtherAppStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {
    private final OtherAppStandIn otherApp = new OtherAppStandIn();
    private ActivityController<Activity> activity;
    private File dataDir;

    @Before
    public void startAndResume() {
        start(otherApp);
        activity = resumeActivity();
        dataDir = new File(activity.get().getApplicationInfo().dataDir);
    }

    /**
     * Each write moves the file's modification time 2 s past the value it had just after writing.
     */
    private File write(String path, String text) throws Exception {
        File file = new File(dataDir, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        file.setLastModified(file.lastModified() + 2000);
        return file;
    }

    private void register(String path) {
        Bundle bundle = new Bundle();
        // Paths are passed with a leading slash and resolved against the data directory.
        bundle.putString("deku_game_state_file_path", path);
        bundle.putLong("deku_game_state_polling_interval_ms", 100L);
        otherApp.registerGameStateListener("session", bundle);
    }

    @Test
    public void changedTextsArriveUntilTheListenerIsRemoved() throws Exception {
        write("sidekick/state.json", "one");
        register("/sidekick/state.json");
        // The 1500 ms sleep spans many 100 ms polls, so "one" is delivered after registration.
        Thread.sleep(1500);
        write("sidekick/state.json", "two");
        Thread.sleep(300);
        // Writing "two" again must not deliver a second "two".
        write("sidekick/state.json", "two");
        Thread.sleep(300);
        // After the listener is removed, "three" is never delivered.
        otherApp.removeGameStateListener("session");
        write("sidekick/state.json", "three");
        Thread.sleep(300);

        assertEquals(List.of("one", "two"), otherApp.gameStateTexts);
    }

    @Test
    public void pauseStopsPolling() throws Exception {
        write("sidekick/state.json", "one");
        register("/sidekick/state.json");
        // Pausing right after registration means "one" never arrives, although it was written
        // before.
        activity.pause();
        Thread.sleep(1500);

        assertEquals(List.of(), otherApp.gameStateTexts);
    }

    @Test
    public void fileOutsideTheDataDirectoryOrTooLargeIsNotSent() throws Exception {
        write("../outside.json", "outside");
        // "/../outside.json" points above the data directory, and nothing from it may arrive.
        register("/../outside.json");
        Thread.sleep(1500);
        // Same directory as an accepted state file, but 51201 characters long; nothing from it may
        // arrive either.
        write("sidekick/large.json", "x".repeat(51201));
        register("/sidekick/large.json");
        Thread.sleep(1500);

        assertEquals(List.of(), otherApp.gameStateTexts);
    }
}
