/*
 * Follows the app's activities and its display and forwards each change to a bound controller
 * service, passing activities by class name. initialize registers for lifecycle callbacks and for
 * display events on the main thread, and adds one URI to a shared matcher. The first resume with a
 * window calls bind. Connection state lives in package-visible fields that this file only reads or
 * clears. Each forwarding callback first updates local foreground state, then returns early while
 * iDekuControllerService is null, so events from before a connection are skipped here. Shared
 * state is guarded by this object's monitor, and the callbacks with work to do catch any
 * Throwable, log it and report it with a numeric code.
 */
package com.google.android.play.deku;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.UriMatcher;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.google.android.play.deku.screencapture.ScreenCaptureManager;
import com.unity3d.player.UnityPlayerGameActivity;

/**
 * Forwards activity lifecycle and display events to the Deku controller service.
 */
public class DekuLifecycleManager
        implements Application.ActivityLifecycleCallbacks, DisplayManager.DisplayListener {


    private static final String TAG = "DekuLifecycleManager";
    static final int MAX_BIND_ATTEMPTS = 5;

    public static final String PATH_EXPERIMENT_DATA = "sidekickexperimentdata";
    /**
     * Match code that URI_MATCHER returns for the path registered in initialize;
     * getExperimentDataCursor switches on it.
     */
    private static final int EXPERIMENT_INFO_URI = 1;
    public static final String AUTHORITY_SUFFIX = ".gpdeku.contentprovider0";


    /**
     * Static, so it is shared by all instances of this class; until initialize adds its entry
     * every URI yields NO_MATCH.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);


    /**
     * For receiving display events on the main thread.
     */
    Handler mainThreadHandler;
    final Application application;
    final DekuLogger dekuLogger;
    /**
     * Answers getExperimentDataCursor for URIs that match EXPERIMENT_INFO_URI.
     */
    final SidekickExperimentInfoHelper sidekickExperimentInfoManager;
    private final DisplayManager displayManager;
    /**
     * Built with this instance; tests reach it through getDekuControllerCallbackForTesting.
     */
    final DekuControllerCallback dekuControllerCallback = new DekuControllerCallback(this);
    /**
     * The same object must be passed to both bindService and unbindService, since Android releases
     * a binding by its ServiceConnection.
     */
    private final ServiceConnection dekuConnection = new DekuServiceConnection(this);

    /**
     * Stays null below API 33, or if initialize fails before creating it, so onActivityResumed
     * checks for null before use.
     */
    ScreenCaptureManager screenCaptureManager;

    /**
     * Created in initialize and told to stopPolling on each forwarded pause; null-checked because
     * callbacks can arrive before initialize gets this far.
     */
    GameStateManager gameStateManager;

    /**
     * The window token of the last resumed activity's decor view.
     */
    private IBinder windowToken = null;

    /**
     * The activity that was last resumed.
     */
    private Activity activity = null;

    /**
     * Class name of the activity that was last resumed.
     */
    private String lastResumedActivityName = null;

    /**
     * The instance that was last resumed, so that stopping or destroying another instance of the
     * same class leaves the foreground flag alone.
     */
    private Activity lastResumedActivity = null;

    /**
     * Whether the last resumed activity is still in the foreground.
     */
    boolean activityInForeground = false;

    /**
     * Version of the Deku service; selects which resume call is sent.
     */
    int dekuPlayVersion = -1;

    /**
     * How many times bindService has been called.
     */
    int bindAttempts = 0;

    /**
     * Set false by resetConnection; unbind does nothing unless this is true.
     */
    boolean isBound = false;
    /**
     * Must be true for sendActivityResumed to send anything.
     */
    boolean connected = false;

    /**
     * Cleared by resetConnection along with the connection flags.
     */
    GameStateService iDekuBrokerService = null;

    /**
     * Every forwarding callback returns early while this is null; logToServer copies it to a local
     * before use because that method takes no lock.
     */
    DekuControllerService iDekuControllerService = null;


    /**
     * Creates a new Deku lifecycle manager.
     */
    public DekuLifecycleManager(Context applicationContext) {
        // getApplicationContext is called again so that an Activity or other Context also yields
        // the Application; the cast throws ClassCastException if that context is not an
        // Application.
        this((Application) applicationContext.getApplicationContext(), new DekuLogger(applicationContext));
    }

    DekuLifecycleManager(Application application, DekuLogger logger) {
        this.application = application;
        dekuLogger = logger;
        // Tied to the main looper, so the display listener registered in initialize is called on
        // the main thread whichever thread builds this object.
        mainThreadHandler = new Handler(Looper.getMainLooper());
        // The service name comes from adjustValue; the cast throws if the returned service is not
        // a DisplayManager.
        displayManager = (DisplayManager) application.getSystemService(UnityPlayerGameActivity.adjustValue("0A191E1102001E"));
        sidekickExperimentInfoManager = new SidekickExperimentInfoHelper(application);
    }

    /**
     * Registers the activity lifecycle callbacks and the display listener.
     */
    public void initialize() {
        // All steps share one try, so a failure stops the rest: if registerDisplayListener throws,
        // no URI is added and getExperimentDataCursor matches nothing.
        try {
            // Registered before the managers below are created, so callbacks can run while they
            // are still null; that is why onActivityPaused and onActivityResumed check them.
            application.registerActivityLifecycleCallbacks(this);
            dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("1C150A081D150217330D04041707151E291B08150E180D0D022613021C0F000D0A1436070D1308121D"));

            // ScreenCaptureManager is only supported on SDK 33+
            if (isScreenCaptureSupported()) {
                screenCaptureManager =
                        new ScreenCaptureManager(application);
            }
            gameStateManager = new GameStateManager(application);
            // Display events run on mainThreadHandler's thread and then take this object's lock,
            // like the lifecycle callbacks.
            displayManager.registerDisplayListener(this, mainThreadHandler);

            // The authority is the app's package name plus a suffix from adjustValue, and the path
            // also comes from adjustValue; matching URIs map to EXPERIMENT_INFO_URI.
            URI_MATCHER.addURI(application.getPackageName()
                            + UnityPlayerGameActivity.adjustValue("40171D050B0A124B11011E1904001517171D181909041C51"),
                    UnityPlayerGameActivity.adjustValue("1D1909040508040E1716000813070C020B060A111900"), EXPERIMENT_INFO_URI);
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "initialize failed.", t);
            if (dekuLogger != null) {
                dekuLogger.logError(UnityPlayerGameActivity.adjustValue("1C150A081D150217330D04041707151E291B08150E180D0D022613021C0F000D0A142313071C18130B"), t);
            }
        }
    }

    /**
     * Returns the experiment info for a matching URI, or null.
     */
    public Cursor getExperimentDataCursor(Uri uri, String[] projection) {
        // Uses the same monitor as the lifecycle callbacks, so a query waits while one of them
        // runs.
        synchronized (this) {
            try {
                // Only EXPERIMENT_INFO_URI is handled; any other result, including NO_MATCH before
                // initialize, falls through to the warning and a null return.
                switch (URI_MATCHER.match(uri)) {
                    case EXPERIMENT_INFO_URI:
                        return sidekickExperimentInfoManager.queryExperimentData(projection);
                }

                Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
                        UnityPlayerGameActivity.adjustValue("3B1E1E141E110817060B144D343C285D45") + uri);
                return null;

            } catch (Throwable e) {
                Log.e(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
                        "Failed to query experiment info", e);
                // A failed query returns null, which the caller cannot tell apart from an unknown
                // URI.
                return null;
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity createdActivity, Bundle savedInstanceState) {
        try {
            // Only the class name is sent, so the service cannot tell two instances of one
            // activity class apart.
            String createdActivityName = createdActivity.getClass().getName();
            if (iDekuControllerService == null) {
                return;
            }
            iDekuControllerService.onActivityCreated(createdActivityName, Bundle.EMPTY);
            dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("011E2C021A08110C0617331F040F150201211B130E041D12"));
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "onActivityCreated failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("011E2C021A08110C0617331F040F150201340F1901141C04"), t);
            // The code identifies which callback failed: 3 resume, 4 start, 5 create, 6 pause, 7
            // stop, 8 destroy and 12 display change.
            logToServer(5, t);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity destroyedActivity) {
        try {
            String destroyedActivityName = destroyedActivity.getClass().getName();
            // Matches by instance, so destroying another instance of the same class leaves the
            // foreground flag alone.
            if (destroyedActivity == lastResumedActivity) {
                activityInForeground = false;
                // Drops the strong reference to the destroyed instance, so a later stop or destroy
                // cannot match it.
                lastResumedActivity = null;
            }
            // The foreground state above is updated before this check, so it stays accurate while
            // no service is connected.
            if (iDekuControllerService == null) {
                return;
            }
            iDekuControllerService.onActivityDestroyed(destroyedActivityName, Bundle.EMPTY);
            dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("011E2C021A08110C06173408121A13081C170A2318020D041416"));
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "onActivityDestroyed failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("011E2C021A08110C06173408121A13081C170A360C0802141500"), t);
            logToServer(8, t);
        }
    }

    @Override
    public synchronized void onActivityPaused(Activity pausedActivity) {
        try {
            String pausedActivityName = pausedActivity.getClass().getName();
            // Unlike stop and destroy, pause matches by class name. Pausing any instance of the
            // last resumed class therefore clears the flag.
            if (pausedActivityName.equals(lastResumedActivityName)) {
                activityInForeground = false;
            }
            if (iDekuControllerService == null) {
                return;
            }
            iDekuControllerService.onActivityPaused(pausedActivityName, Bundle.EMPTY);
            // Polling is stopped only when a service is connected, because the early return above
            // skips this step otherwise.
            if (gameStateManager != null) {
                gameStateManager.stopPolling();
            }
            dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("011E2C021A08110C0617200C141D040336070D1308121D"));
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "onActivityPaused failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("011E2C021A08110C0617200C141D04032313071C18130B"), t);
            logToServer(6, t);
        }
    }

    @Override
    public synchronized void onActivityResumed(final Activity resumedActivity) {
        try {
            Window window = resumedActivity.getWindow();
            // Without a window there is no decor view to post to, so nothing is recorded and the
            // earlier resumed activity stays current.
            if (window == null) {
                return;
            }
            lastResumedActivityName = resumedActivity.getClass().getName();
            lastResumedActivity = resumedActivity;
            activityInForeground = true;
            // bindAttempts is raised only by bind, so binding starts on the first resume that
            // reaches here; later resumes never call bind.
            if (bindAttempts == 0) {
                bind();
            }
            // Deferred so that the decor view has a window token.
            window.getDecorView().post(() -> {
                // The runnable runs later on the UI thread after the outer lock is released, so it
                // takes the lock again for itself.
                synchronized (DekuLifecycleManager.this) {
                    try {
                        // activity is set here rather than in the outer method, so
                        // getWindowBounds, getDensityDpi and getDisplayId see an activity only
                        // once its window token has been read.
                        activity = resumedActivity;
                        windowToken = window.getDecorView().getWindowToken();
                        // While the service is not yet connected this sends nothing, but activity
                        // and windowToken stay stored for a later call.
                        sendActivityResumed();

                        dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("091519250B0208172407151A321B020400011D"));

                        try {
                            View rootView = window.getDecorView().getRootView();


                            dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("09151933010E13331B0B073E140D02021601"));

                            // Hand the root view to the screen capture manager, if any.
                            if (screenCaptureManager != null) {
                                // This runs after sendActivityResumed, inside its own try, so a
                                // capture failure reports code 11 instead of the outer code 1.
                                screenCaptureManager.setRootView(rootView);
                            }

                        } catch (Throwable t) {
                            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "setRootView failed.", t);
                            logToServer(11, t);
                        }
                    } catch (Throwable t) {
                        Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "getDecorView failed.", t);
                        dekuLogger.logError(UnityPlayerGameActivity.adjustValue("091519250B0208172407151A270F080B10000B"), t);
                        logToServer(1, t);
                    }
                }
            });
            // Logged as soon as the work is posted, before the posted runnable has run.
            dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("011E2C021A08110C06172208121B0C0201211B130E041D12"));
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "onActivityResumed failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("011E2C021A08110C06172208121B0C0201340F1901141C04"), t);
            logToServer(3, t);
        }
    }

    @Override
    public synchronized void onActivityStarted(Activity startedActivity) {
        try {
            String startedActivityName = startedActivity.getClass().getName();
            if (iDekuControllerService == null) {
                return;
            }
            // Like the other lifecycle events, this sends only the class name and an empty Bundle.
            iDekuControllerService.onActivityStarted(startedActivityName, Bundle.EMPTY);
            dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("011E2C021A08110C06172319001C150201211B130E041D12"));
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "onActivityStarted failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("011E2C021A08110C06172319001C150201340F1901141C04"), t);
            logToServer(4, t);
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity stoppedActivity) {
        try {
            // Matched by instance. Once it is cleared, bounds, density and display-id lookups
            // return null or -1 until the next resume's posted work sets activity again.
            if (activity == stoppedActivity) {
                activity = null;
            }
            String stoppedActivityName = stoppedActivity.getClass().getName();
            if (stoppedActivity == lastResumedActivity) {
                // lastResumedActivity is kept here, unlike in destroy, so a later destroy of the
                // same instance still matches.
                activityInForeground = false;
            }
            if (iDekuControllerService == null) {
                return;
            }
            iDekuControllerService.onActivityStopped(stoppedActivityName, Bundle.EMPTY);
            dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("011E2C021A08110C061723190E1E110201211B130E041D12"));
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "onActivityStopped failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("011E2C021A08110C061723190E1E110201340F1901141C04"), t);
            logToServer(7, t);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity savedActivity, Bundle outState) {
        // No work needed here, but the method must be overridden.
    }

    /**
     * Added and removed displays are ignored; only changes to the current activity's display are
     * forwarded.
     */
    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public synchronized void onDisplayChanged(int displayId) {
        try {
            Rect bounds = getWindowBounds();
            int density = getDensityDpi();
            // A connection and a current activity on API 30 or later are required, because below
            // that both helpers return null or -1.
            if (iDekuControllerService == null || bounds == null || density == -1) {
                return;
            }
            // Events for other displays are dropped. A failed lookup gives -1, which is
            // Display.INVALID_DISPLAY and never equals a real display id.
            if (displayId != getDisplayId()) {
                return;
            }
            if (iDekuControllerService != null) {
                iDekuControllerService.onDisplayChanged(bounds, density, Bundle.EMPTY);
            }
            dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("011E29081D110B040B2D180C0F09040336070D1308121D"));
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "onDisplayChanged failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("011E29081D110B040B2D180C0F0904032313071C18130B"), t);
            logToServer(12, t);
        }
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    /**
     * Returns the current window bounds on API 30 (R) or later, and null below that, with no
     * current activity, or on failure.
     */
    private synchronized Rect getWindowBounds() {
        try {
            if (activity != null &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return activity
                        .getWindowManager()
                        .getCurrentWindowMetrics()
                        .getBounds();
            }
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "getWindowBounds failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("09151936070F030A052C1F180F0A1221041B02051F04"), t);
        }
        return null;
    }

    /**
     * Returns -1 when there is no value. Density is read from a context made for the activity's
     * own display, so it follows the display the window is on.
     */
    private synchronized int getDensityDpi() {
        try {
            if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return -1;
            }
            final Display display = activity.getDisplay();
            if (display == null) {
                return -1;
            }
            return activity.createDisplayContext(display).getResources().getDisplayMetrics().densityDpi;
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "getDensityDpi failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("091519250B0F140C0617341D0828000E09071C15"), t);
        }
        return -1;
    }

    /**
     * View.getDisplay returns null when the decor view is detached; the call then throws, the
     * catch runs and -1 is returned.
     */
    private synchronized int getDisplayId() {
        try {
            if (activity == null || activity.getWindow() == null) {
                return -1;
            }
            return activity.getWindow().getDecorView().getDisplay().getDisplayId();
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "getDisplayId failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("091519250712170913173909270F080B10000B"), t);
        }
        return -1;
    }

    /**
     * Reports an error with the given code to the Deku controller service, if connected.
     **/
    protected void logToServer(int errorCode, Throwable e) {
        // Reading the field once means a concurrent resetConnection cannot null it between the
        // check and the call.
        DekuControllerService controllerService = iDekuControllerService;
        if (controllerService != null) {
            try {
                // Sends the code, the exception's class name and its full stack trace text; a
                // failure here is only logged, so reporting never throws back into the callbacks.
                controllerService.reportException(errorCode, e.getClass().getName(), Log.getStackTraceString(e), Bundle.EMPTY);
            } catch (Throwable e2) {
                Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"),
                        "Failed to log to server: " + e2.getMessage());
            }
        }
    }

    /**
     * Sends the resumed window's token, bounds and density to the Deku controller service.
     */
    final synchronized void sendActivityResumed() {
        try {
            // Nothing is sent until there is a connection, a controller, a window token from the
            // posted resume work and a foreground activity; without any one of them the method
            // just returns.
            if (!connected || iDekuControllerService == null
                    || windowToken == null) {
                return;
            }
            if (!activityInForeground) {
                return;
            }

            Rect bounds = getWindowBounds();
            int density = getDensityDpi();

            // dekuPlayVersion picks the call. For example, version 2 sends onActivityResumed with
            // the name, token and a Bundle, while 0 or the initial -1 sends onWindowUpdated with
            // the name inside the Bundle.
            if (dekuPlayVersion > 0) {
                Bundle args = new Bundle();
                // Keys are added only when a value exists, so below API 30 the Bundle carries
                // neither bounds nor density.
                if (bounds != null) {
                    args.putParcelable(UnityPlayerGameActivity.adjustValue("191903050116250A0700141E"), bounds);
                }
                if (density != -1) {
                    args.putInt(UnityPlayerGameActivity.adjustValue("0A15031207151E210207"), density);
                }
                if (iDekuControllerService != null && windowToken != null) {
                    iDekuControllerService.onActivityResumed(lastResumedActivityName != null ?
                            lastResumedActivityName : UnityPlayerGameActivity.adjustValue(""), windowToken, args);
                    dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("011E2C021A08110C06172208121B0C0201211B130E041D12"));
                }
            } else {
                Bundle args = new Bundle();
                if (lastResumedActivityName != null) {
                    args.putString(UnityPlayerGameActivity.adjustValue("0F1319081808131C3C0F1D08"), lastResumedActivityName);
                }
                if (bounds != null) {
                    args.putParcelable(UnityPlayerGameActivity.adjustValue("191903050116250A0700141E"), bounds);
                }
                if (density != -1) {
                    args.putInt(UnityPlayerGameActivity.adjustValue("0A15031207151E210207"), density);
                }
                if (iDekuControllerService != null && windowToken != null) {
                    iDekuControllerService.onWindowUpdated(windowToken, args);
                    dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("011E3A0800050812271E140C150B053410110D151E12"));
                }
            }
        } catch (Throwable t) {
            // The catch repeats the version test to choose the reported code: 3 for the
            // onActivityResumed path and 2 for onWindowUpdated.
            if (dekuPlayVersion > 0) {
                Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "onActivityResumed failed.", t);
                dekuLogger.logError(UnityPlayerGameActivity.adjustValue("011E2C021A08110C06172208121B0C0201340F1901141C04"), t);
                logToServer(3, t);
            } else {
                Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "onWindowUpdated failed.", t);
                dekuLogger.logError(UnityPlayerGameActivity.adjustValue("011E3A0800050812271E140C150B0521041B02051F04"), t);
                logToServer(2, t);
            }
        }
    }

    /**
     * Binds this object to the Deku Service via an intent and dekuConnection.
     */
    final synchronized void bind() {
        try {
            // Counted before the attempt, so a bindService that throws still counts and
            // onActivityResumed never calls bind again.
            bindAttempts++;

            // The action and target package both come from adjustValue. Setting the package makes
            // the intent explicit, which bindService requires for service intents from API 21 on.
            Intent intent = new Intent(UnityPlayerGameActivity.adjustValue("0D1F004F090E08021E0B5E0C0F0A13080C1640000100174F0300191B5E0C021A08080B5C2C3923253125222E2731323F2E2524353A212B223B282D24"));
            intent.setPackage(UnityPlayerGameActivity.adjustValue("0D1F004F0F0F03171D071443170B0F030C1C09"));

            // BIND_AUTO_CREATE asks the system to create the service if it is not running; the
            // outcome is delivered later through dekuConnection.
            application.bindService(intent, dekuConnection, Context.BIND_AUTO_CREATE);
            dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("0C1903053D140406171D03"));
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "bind failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("0C19030528000E09071C15"), t);
        }
    }

    /**
     * Returns whether the last resumed activity is in the foreground.
     */
    public boolean getActivityInForeground() {
        return activityInForeground;
    }

    /**
     * Clears the connection state.
     */
    final synchronized void resetConnection() {
        try {
            // All four fields are cleared under one lock, so no callback can run in between and
            // see a half-cleared state.
            isBound = false;
            connected = false;
            iDekuBrokerService = null;
            iDekuControllerService = null;
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "resetConnection failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("1C151E041A22080B1C0B131908010F21041B02051F04"), t);
        }
    }

    /**
     * Disconnects this object from Deku.
     */
    final synchronized void unbind() {
        try {
            if (isBound) {
                // State is reset before unbindService, so forwarding stops even if that call
                // throws; with isBound false nothing happens, so a repeated call has no effect.
                resetConnection();
                application.unbindService(dekuConnection);
                dekuLogger.logSuccess(UnityPlayerGameActivity.adjustValue("1B1E0F0800053410110D151E12"));
            }
        } catch (Throwable t) {
            Log.w(UnityPlayerGameActivity.adjustValue("2A15061422080100111713010423000904150B02"), "unbind failed.", t);
            dekuLogger.logError(UnityPlayerGameActivity.adjustValue("1B1E0F08000521041B02051F04"), t);
        }
    }

    public IBinder getWindowToken() {
        return windowToken;
    }

    public String getLastResumedActivityName() {
        return lastResumedActivityName;
    }

    protected int getBinderAttempts() {
        return bindAttempts;
    }

    /**
     * Get the DekuControllerCallback associated with this DekuLifecycleManager.
     */
    DekuService getDekuControllerCallbackForTesting() {
        return dekuControllerCallback;
    }

    // Replace the GameStateManager instance with one for testing.
    void setGameStateManagerForTesting(GameStateManager gameStateManager) {
        // initialize always assigns gameStateManager, so call this after initialize or the test
        // instance will be replaced.
        this.gameStateManager = gameStateManager;
    }

    /**
     * Replace the ScreenCaptureManager instance with one for testing.
     */
    void setScreenCaptureManagerForTesting(ScreenCaptureManager screenCaptureManager) {
        // On API 33 and later, initialize assigns screenCaptureManager, so call this after
        // initialize there.
        this.screenCaptureManager = screenCaptureManager;
    }

    static boolean isScreenCaptureSupported() {
        // Checked against the running device's SDK level, so a single build decides this
        // separately on each device.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
