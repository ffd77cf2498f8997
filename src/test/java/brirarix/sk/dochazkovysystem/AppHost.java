/*
 * Sets up and tears down every test the same way. Before each test, a fresh server is started from
 * the files under stubs/server and the app is pointed at it through system properties. Location
 * and camera permissions are granted, every created activity is recorded and the app's static
 * fields are reset. After each test, screens left open are destroyed, the crash handler is
 * restored and the server stops. The helpers let tests drive the main looper while the app's
 * threads work, follow screen starts and results as the system would, and read the server's
 * database or the app's saved file.
 */
package brirarix.sk.dochazkovysystem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AttendanceServer;

/**
 * Runs each test against a fresh stand-in server, with the app's static state as at a cold start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected AttendanceServer server;
    protected Application app;
    private Thread.UncaughtExceptionHandler handler;
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        server = new AttendanceServer(0, new File("stubs/server"));
        // Addresses are taken from the running server, so the app reaches it wherever it listens.
        System.setProperty("dochadzka.soap.url", server.soapUrl());
        System.setProperty("dochadzka.update.url", server.baseUrl() + "/Download/dochadzka.txt");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // Kept so that neither a test nor the app can leave its own handler installed for later
        // tests.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Screens built with Robolectric are recorded too, so stopHost can reach every one.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity screen, Bundle state) { screens.add(screen); }
            public void onActivityStarted(Activity screen) { }
            public void onActivityResumed(Activity screen) { }
            public void onActivityPaused(Activity screen) { }
            public void onActivityStopped(Activity screen) { }
            public void onActivitySaveInstanceState(Activity screen, Bundle state) { }
            public void onActivityDestroyed(Activity screen) { }
        });
        // Statics outlive one test, so a value such as statickaAPP true would change how the next
        // test's screens behave.
        MainActivity.pinFirma = "";
        MainActivity.statickaAPP = false;
        MainActivity.najblizsia = Double.MAX_VALUE;
        MainActivity.najblizsicisloBodu = "-1";
        MainActivity.predoslynablizsicisloBodu = "";
        MainActivity.actualnaLocation = null;
        MainActivity.casUPDATE = 0;
        DochadzkaStaticka.boolPrejInde = false;
        PinCode.boolPrejInde = false;
    }

    @After
    public void stopHost() throws Exception {
        // screens a test left open stop their timers, so they reach no later test
        for (Activity screen : screens) {
            // Runs onDestroy directly on each screen not yet destroyed.
            if (!screen.isDestroyed()) new Instrumentation().callActivityOnDestroy(screen);
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
        server.stop();
    }

    protected void company(String code, boolean staticka) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("signature", code).putBoolean("staticka", staticka).commit();
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper, tests the condition, then sleeps 25 ms; after 15 s the
        // assertion fails, naming what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(25);
        }
    }

    /** The next start of that screen, as the system would see it; other starts before it are passed over. */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent;
        do {
            // Starts with no component, or of another class, are dropped. For example, with
            // PinCode then DochadzkaStaticka queued, asking for DochadzkaStaticka consumes both;
            // an empty queue fails the test.
            intent = shadowOf(from).getNextStartedActivity();
            assertTrue("no " + screen.getSimpleName() + " started", intent != null);
        } while (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Opens the screen that the activity started, as the system would. */
    protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // setup runs create, start and resume on the screen built from that intent.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    protected static void returnResult(Activity from, Activity finished) {
        // The intent the screen was built from identifies the request that the result answers.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    protected int count(String sql) {
        try (ResultSet rows = server.database().createStatement().executeQuery(sql)) {
            // A COUNT query always gives one row, so its first column is read.
            rows.next();
            return rows.getInt(1);
        } catch (SQLException e) {
            // Unchecked, so count can be called inside the conditions given to waitFor.
            throw new IllegalStateException(e);
        }
    }

    /** Whether the app's file "databaza" holds the text. */
    protected boolean saved(String text) {
        try {
            return IO.readFileString("databaza", app).contains(text);
        } catch (java.io.FileNotFoundException e) {
            // A file not yet written counts as not holding the text.
            return false;
        }
    }

    /** Counts the times the text is set while the app's threads run for that long; posts queued before are run first. */
    protected static int timesSet(TextView view, long millis) throws InterruptedException {
        int[] count = {0};
        // Idling before the listener is added keeps changes already posted out of the count.
        shadowOf(Looper.getMainLooper()).idle();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int before, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int after) { count[0]++; }
            public void afterTextChanged(Editable s) { }
        });
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        return count[0];
    }

    /** A GPS fix, delivered as the system would deliver it to the app's listener. */
    protected static void gpsFix(double lat, double lng, float presnost) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(presnost);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) MainActivity.mojContext.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // The wait that follows ends only when the stored location has this fix's accuracy, so an
        // earlier fix does not satisfy it.
        SystemClock.sleep(20000);
        waitFor("the fix", () -> MainActivity.actualnaLocation != null && MainActivity.actualnaLocation.getAccuracy() == presnost);
    }
}
