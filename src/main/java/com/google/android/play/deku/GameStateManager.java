/*
 * Polls a file inside the app's data directory on one background thread and pushes its text to a
 * remote listener whenever the content changes. startPolling stores the listener, session id, file
 * path and interval, then schedules a repeating read. Each run checks that the path stays inside
 * the data directory, caps the file size, skips unchanged timestamps and content, and calls
 * sendGameState. stopPolling, unregisterListener and a dead listener all go through reset, which
 * cancels the task and restores the defaults. The public methods, reset and each run hold the
 * manager's monitor, so state changes never interleave with a read.
 */
package com.google.android.play.deku;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class GameStateManager {
    private final Context context;
    private final ScheduledExecutorService executor;
    /**
     * Timestamp of the last read that completed. It is 0 after reset, so the first poll afterwards
     * reads the file unless the file's timestamp is also 0.
     */
    private long lastModified;
    private ScheduledFuture pollingTask;
    private final AtomicReference listenerRef = new AtomicReference();
    private String sessionId = "";
    /**
     * Text last sent to the listener. It is null after reset, so the first successful read is
     * always delivered.
     */
    private String lastContent = null;
    /**
     * Appended directly to the data directory path, so it needs a leading separator, e.g. dataDir
     * + "/sidekick/current_game_state.json".
     */
    private String filePath = "/sidekick/current_game_state.json";

    public GameStateManager(Context context) {
        this.context = context;
        // With a single thread, runs never overlap, and every file read happens off the caller's
        // thread.
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    private synchronized void reset() {
        ScheduledFuture scheduledFuture = this.pollingTask;
        if (scheduledFuture != null) {
            // cancel(false) lets a run that is already in progress finish rather than interrupting
            // its file read.
            scheduledFuture.cancel(false);
            this.pollingTask = null;
        }
        this.listenerRef.set(null);
        this.sessionId = "";
        this.lastContent = null;
        this.filePath = "/sidekick/current_game_state.json";
        this.lastModified = 0L;
    }

    private void sendGameState(GameStateData gameStateData, String content) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("deku_game_state_text", content);
            gameStateData.onGameStateChanged(this.sessionId, bundle);
        } catch (DeadObjectException e) {
            Log.e("GameStateManager", "Failed to send game state to session " + this.sessionId + ": " + e.getMessage());
            // Runs on the executor thread under the manager's lock, so the listener that failed is
            // still the registered one.
            reset();
        } catch (RemoteException e2) {
            Log.e("GameStateManager", "Failed to send game state to session " + this.sessionId + ": " + e2.getMessage());
        }
    }

    public synchronized void stopPolling() {
        reset();
    }

    public synchronized void startPolling(final GameStateData gameStateData, String session, Bundle bundle) {
        ScheduledFuture scheduledFuture = this.pollingTask;
        // A finished or cancelled task is simply replaced below; only a live one needs a reset
        // first.
        if (scheduledFuture != null && !scheduledFuture.isDone()) {
            reset();
        }
        this.listenerRef.set(gameStateData);
        this.sessionId = session;
        // bundle must be non-null, and a missing key keeps the default path.
        this.filePath = bundle.getString("deku_game_state_file_path", "/sidekick/current_game_state.json");
        // scheduleWithFixedDelay rejects a zero or negative interval, so such a value falls back to
        // the default.
        long requestedMs = bundle.getLong("deku_game_state_polling_interval_ms", 5000L);
        // For example, 0 or -1 gives 5000, while 250 stays 250.
        final long intervalMs = requestedMs > 0 ? requestedMs : 5000L;
        Log.i("GameStateManager", "Starting game state polling for session: " + this.sessionId + " with interval: " + intervalMs + "ms and file path: " + this.filePath);
        // The first run comes 1000 ms after the call, and each later run comes intervalMs after
        // the previous one ends, so a slow read delays the next.
        this.pollingTask = this.executor.scheduleWithFixedDelay(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // Holds the manager's lock, so a stop or a new start waits for this run, and a run
                // that waited sees the state they left.
                synchronized (GameStateManager.this) {
                    GameStateData listener = (GameStateData) listenerRef.get();
                    String content = null;
                    // If a reset happens between scheduling and this run, no listener is left, and
                    // the task cancels itself.
                    if (listener == null) {
                        Log.w("GameStateManager", "GameStateListener is null, stopping polling.");
                        ScheduledFuture task = pollingTask;
                        if (task != null) {
                            task.cancel(false);
                            pollingTask = null;
                        }
                        return;
                    }
                    String path = context.getApplicationInfo().dataDir + filePath;
                    try {
                        String basePath = new File(String.valueOf(context.getApplicationInfo().dataDir)).getCanonicalPath();
                        String canonicalPath = new File(path).getCanonicalPath();
                        // Canonical paths resolve .. segments and symbolic links. The trailing
                        // separator stops a sibling directory such as dataDir2 from passing the
                        // prefix test.
                        if (!canonicalPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                            Log.w("GameStateManager", "Game state file path is outside the app data directory, skipping read.");
                            return;
                        }
                        File file = new File(canonicalPath);
                        if (!file.exists()) {
                            Log.w("GameStateManager", "Game state file does not exist.");
                            return;
                        }
                        // The 51200-byte cap also keeps the int cast and the array allocation
                        // below small.
                        if (file.length() > 51200L) {
                            Log.w("GameStateManager", "Game state file size (" + file.length()
                                    + " bytes) exceeds limit (51200 bytes), skipping read.");
                            return;
                        }
                        long modified = file.lastModified();
                        // Unchanged since the last successful read
                        if (modified == lastModified) {
                            return;
                        }
                        byte[] bytes = new byte[(int) file.length()];
                        // readFully throws if the file shrank, so a short read is retried on the
                        // next poll.
                        try (DataInputStream stream = new DataInputStream(new FileInputStream(file))) {
                            stream.readFully(bytes);
                        }
                        content = new String(bytes, StandardCharsets.UTF_8);
                        lastModified = modified;
                    } catch (IOException | RuntimeException e) {
                        Log.e("GameStateManager", "Failed to read game state file: " + e.getMessage());
                    }
                    // If the file was touched but its text is the same, lastModified is updated
                    // but nothing is resent.
                    if (content != null && !content.equals(lastContent)) {
                        lastContent = content;
                        sendGameState(listener, content);
                    }
                }
            }
        }, 1000L, intervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Both arguments are only logged; any call clears whatever listener and session are
     * registered.
     */
    public synchronized void unregisterListener(GameStateData gameStateData, String session) {
        Log.i("GameStateManager", "Unregistering game state listener " + gameStateData + " for session: " + session);
        reset();
    }
}
