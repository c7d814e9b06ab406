/*
 * Robolectric tests of the library's lifecycle handling, driven through the GameHost helpers and
 * an OtherAppStandIn that records each controller call by method name and arguments. Each test
 * starts the library and resumes activities. It then checks three things: the host's bound and
 * unbound service connections, the calls that reached otherApp, and the logger's
 * SharedPreferences. The controller version that otherApp reports decides how a resume is
 * reported. Version 2 sends onActivityResumed, the default sends onWindowUpdated, and version 1
 * also forwards every later lifecycle event.
 */
package com.google.android.play.deku;

import static com.google.android.play.deku.standin.GameHost.idle;
import static com.google.android.play.deku.standin.GameHost.resumeActivity;
import static com.google.android.play.deku.standin.GameHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.play.deku.standin.OtherAppStandIn;
import com.google.android.play.deku.standin.OtherAppStandIn.Call;
import com.unity3d.player.UnityPlayerGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DekuLifecycleManagerTest {
    /**
     * The host's shadow exposes the service connections the library bound and unbound.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowApplication host = shadowOf(application);
    private final OtherAppStandIn otherApp = new OtherAppStandIn();

    /**
     * Reduces the recorded calls to method names, so a test can compare their order alone.
     */
    private List<String> methods() {
        return otherApp.controllerCalls.stream().map(call -> call.method).collect(Collectors.toList());
    }

    /**
     * The logger's file is named by the package name plus a fixed suffix and is opened in private
     * mode (0).
     */
    private SharedPreferences log() {
        return application.getSharedPreferences(application.getPackageName() + "_deku_logger", 0);
    }

    @Test
    public void startRegistersLifecycleCallbacksAndBindsOnFirstResume() {
        // After start the logger already holds "Success", but nothing is bound yet; binding waits
        // for a resume.
        start(otherApp);
        assertEquals("Success", log().getString(UnityPlayerGameActivity.adjustValue("1C150A081D150217330D04041707151E291B08150E180D0D022613021C0F000D0A1436070D1308121D"), null));
        assertTrue(host.getBoundServiceConnections().isEmpty());

        resumeActivity();
        resumeActivity();

        // Two resumes produce one binding, so only the first resume binds.
        assertEquals(1, host.getBoundServiceConnections().size());
        assertEquals(application.getPackageName(), otherApp.registeredPackage);
        // At registration otherApp recorded this app's package name and client version 13.
        assertEquals(13, otherApp.clientVersion);
    }

    @Test
    public void connectedWithVersionReportsActivityResumed() {
        // With version 2, the resume arrives as onActivityResumed, carrying the class name, the
        // decor view's window token and a bundle.
        otherApp.version = 2;
        start(otherApp);
        Activity activity = resumeActivity().get();

        assertEquals(List.of("onActivityResumed"), methods());
        Object[] args = otherApp.controllerCalls.get(0).args;
        assertEquals(Activity.class.getName(), args[0]);
        assertEquals(activity.getWindow().getDecorView().getWindowToken(), args[1]);
        Rect bounds = ((Bundle) args[2]).getParcelable(UnityPlayerGameActivity.adjustValue("191903050116250A0700141E"), Rect.class);
        // The bounds taken from the bundle must equal the current window metrics' bounds.
        assertEquals(activity.getWindowManager().getCurrentWindowMetrics().getBounds(), bounds);
    }

    @Test
    public void connectedWithoutVersionReportsWindowUpdated() {
        // With otherApp's default version, the same resume is reported as onWindowUpdated, and the
        // activity name travels inside the bundle.
        start(otherApp);
        resumeActivity();

        assertEquals(List.of("onWindowUpdated"), methods());
        Object[] args = otherApp.controllerCalls.get(0).args;
        assertNotNull((IBinder) args[0]);
        assertEquals(Activity.class.getName(), ((Bundle) args[1]).getString(UnityPlayerGameActivity.adjustValue("0F1319081808131C3C0F1D08")));
    }

    @Test
    public void lifecycleEventsReachTheControllerOnceConnected() {
        // Version 1 turns on lifecycle forwarding. The first resume's calls are cleared, so the
        // list holds only the second activity's six events.
        otherApp.version = 1;
        start(otherApp);
        resumeActivity();
        otherApp.controllerCalls.clear();

        ActivityController<Activity> second = resumeActivity();
        second.pause().stop().destroy();
        idle();

        assertEquals(List.of("onActivityCreated", "onActivityStarted", "onActivityResumed",
                "onActivityPaused", "onActivityStopped", "onActivityDestroyed"), methods());
        // Index 3 is onActivityPaused, which still carries the activity's class name.
        assertEquals(Activity.class.getName(), otherApp.controllerCalls.get(3).args[0]);
    }

    @Test
    public void errorUnbindsAndTheLoggerKeepsTheLastCode() {
        start(otherApp);
        // The first activity's resume and pause are reported before the errors. The two errors
        // unbind once, and only the last code, 4, stays in the log.
        resumeActivity().pause();
        otherApp.sendError(3);
        otherApp.sendError(4);
        resumeActivity().pause();
        idle();

        assertEquals(1, host.getUnboundServiceConnections().size());
        assertEquals("4", log().getString(UnityPlayerGameActivity.adjustValue("0A1506143D050C261D00041F0E020D02173D00351F130113"), null));
        // The connection is gone, so the second activity's events reach no controller.
        assertEquals(List.of("onWindowUpdated", "onActivityPaused"), methods());
    }

    @Test
    public void deadBindingRebindsUntilFiveAttempts() {
        start(otherApp);
        resumeActivity();
        ServiceConnection connection = host.getBoundServiceConnections().get(0);

        // The loop ends after five binding deaths.
        for (int death = 1; death <= 5; death++) {
            connection.onBindingDied(null);
            idle();
        }

        // Each of the four rebinds connects again and reports the window again.
        assertEquals(5, methods().size());
        // After the fifth death nothing is left bound, and the log holds the limit message.
        assertTrue(host.getBoundServiceConnections().isEmpty());
        assertEquals("Bind attempts exceeded.", log().getString(UnityPlayerGameActivity.adjustValue("011E2F0800050E0B152A1908052C080901331A04080C1E1514200A0D1508050B05"), null));
    }

    @Test
    public void nullBindingUnbindsAndDisconnectStopsForwarding() {
        start(otherApp);
        ActivityController<Activity> activity = resumeActivity();
        ServiceConnection connection = host.getBoundServiceConnections().get(0);

        // A disconnect alone stops forwarding, so the pause is not reported. A null binding while
        // disconnected does not unbind either.
        connection.onServiceDisconnected(null);
        activity.pause();
        connection.onNullBinding(null);
        assertEquals(List.of("onWindowUpdated"), methods());
        assertTrue(host.getUnboundServiceConnections().isEmpty());

        // Once the connection is restored, a null binding does unbind.
        connection.onServiceConnected(null, otherApp.broker);
        connection.onNullBinding(null);
        assertEquals(1, host.getUnboundServiceConnections().size());
    }

    @Test
    public void failingStepIsReportedWithItsCode() {
        start(otherApp);
        resumeActivity();
        // A null bundle makes registration fail. The failure reaches the controller as its last
        // call, reportException, with code 13 and the exception's class name.
        otherApp.registerGameStateListener("session", null);

        Call report = otherApp.controllerCalls.get(otherApp.controllerCalls.size() - 1);
        assertEquals("reportException", report.method);
        assertEquals(13, report.args[0]);
        assertEquals(NullPointerException.class.getName(), report.args[1]);
    }

    @Test
    public void providerRefusesWritesAndGetType() {
        DekuContentProvider provider = start(otherApp);
        // The provider's authority is the package name followed by AUTHORITY_SUFFIX.
        Uri uri = Uri.parse("content://" + application.getPackageName() + DekuLifecycleManager.AUTHORITY_SUFFIX);

        // Every write and getType throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> provider.insert(uri, null));
        assertThrows(UnsupportedOperationException.class, () -> provider.update(uri, null, null, null));
        assertThrows(UnsupportedOperationException.class, () -> provider.delete(uri, null, null));
        assertThrows(UnsupportedOperationException.class, () -> provider.getType(uri));
    }
}
