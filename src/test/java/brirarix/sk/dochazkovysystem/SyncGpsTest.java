/*
 * Runs the start-up sync and the GPS handling of MainActivity against the AttendanceServer and the
 * databaza file. The sync loads points and plan from the server, merges the last movement of each
 * worker by time and saves the result. A failing plan query keeps the saved plan. GPS fixes pick
 * the nearest point and lock or unlock attendance by accuracy, and the screen releases the GPS,
 * its wake lock and its clock when destroyed.
 */
package brirarix.sk.dochazkovysystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

public class SyncGpsTest extends AppHost {

    /**
     * Gives the shared last state of one worker as pohyb, a space and time, looked up by
     * KODPRACOVNIK.
     */
    private static String stav(String pin) throws Exception {
        JSONObject pohyb = clsZdielaneData.poslednyStav.getJSONObject(clsZdielaneData.GetIndexPoslednyStav("KODPRACOVNIK", pin));
        return pohyb.getString("LAST_POHYB") + " " + pohyb.getString("LAST_CAS");
    }

    @Test
    public void syncLoadsServerDataMergesNewerMovementsAndSaves() throws Exception {
        // 3333's server movement (01-01 06:00) is older than the saved 01-02 16:00 and must lose.
        // 1111's server movement (01-03 08:00) is newer than the saved 01-01 06:00 and must win.
        server.database().createStatement().execute("INSERT INTO POHYBY (KODFIRMY, KODPRACOVNIK, POHYB, CAS)"
                + " VALUES ('4711', '3333', '1', '2026-01-01 06:00:00'), ('4711', '1111', '1', '2026-01-03 08:00:00')");
        // 2222's stored time is the text null, which the server's record replaces
        IO.createFileAddString("databaza", "{\"prihlasenieBody\":[],\"planRozdelenie\":[],\"lastSetting\":{},"
                + "\"pohybyData\":[],\"poslednyStav\":[{\"KODPRACOVNIK\":\"2222\",\"LAST_POHYB\":\"0\","
                + "\"LAST_CAS\":\"null\"},{\"KODPRACOVNIK\":\"3333\",\"LAST_POHYB\":\"0\","
                + "\"LAST_CAS\":\"2026-01-02 16:00:00\"},{\"KODPRACOVNIK\":\"1111\",\"LAST_POHYB\":\"0\","
                + "\"LAST_CAS\":\"2026-01-01 06:00:00\"}]}", app);
        company("4711", false);

        Robolectric.buildActivity(MainActivity.class).setup();
        // The sync is taken as done only when both counts are 3 and both server times appear.
        waitFor("the sync", () -> clsZdielaneData.prihlasenieBody.length() == 3 && clsZdielaneData.planRozdelenie.length() == 3
                && clsZdielaneData.poslednyStav.toString().contains("2026-01-05 07:00:00")
                && clsZdielaneData.poslednyStav.toString().contains("2026-01-03 08:00:00"));
        assertEquals("1 2026-01-05 07:00:00", stav("2222"));
        // 3333 keeps its saved movement 0 because it is the newer one.
        assertEquals("0 2026-01-02 16:00:00", stav("3333"));
        assertEquals("1 2026-01-03 08:00:00", stav("1111"));
        assertEquals("ranná zmena", clsZdielaneData.planRozdelenie.getJSONObject(1).getString("POZNAMKA"));
        // TITUL must read as an empty string.
        assertEquals("", clsZdielaneData.planRozdelenie.getJSONObject(1).getString("TITUL"));

        // a new start takes the saved data from the file, and a failing plan reply leaves it as it was
        waitFor("the saved plan", () -> saved("\"poslednybod\":\"3\""));
        // Dropping ROZDELENIE makes the plan query fail on the next sync.
        server.database().createStatement().execute("DROP TABLE ROZDELENIE");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // mydate is removed here and its return is awaited below, which marks the end of the
        // second sync.
        prefs.edit().remove("mydate").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the next sync", () -> prefs.contains("mydate"));
        // The saved plan is still in the file and still loaded, so the failed reply overwrote
        // neither.
        assertTrue(saved("\"Priezvisko\":\"Novák\""));
        assertEquals(3, clsZdielaneData.prihlasenieBody.length());
        assertEquals("4711", clsZdielaneData.planRozdelenie.getJSONObject(0).getString("KODFIRMY"));
        assertEquals("Novák", clsZdielaneData.planRozdelenie.getJSONObject(0).getString("Priezvisko"));
    }

    /**
     * getCurrent picks the drawable of the button's present state, and its colour tells the locked
     * look from the unlocked one.
     */
    private static int shownColour(MainActivity main, int id) {
        ImageButton button = main.findViewById(id);
        return ((GradientDrawable) button.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void gpsFixUnderEightyMetresShowsNearestPointAndUnlocksAttendance() throws Exception {
        company("4711", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the work points", () -> clsZdielaneData.prihlasenieBody.length() == 3);
        assertFalse(main.findViewById(R.id.imgDochadzka).isEnabled());
        // Locked attendance is grey; the other button stays brown.
        assertEquals(0xFF9E9E9E, shownColour(main, R.id.imgDochadzka));
        assertEquals(0xFF5D4037, shownColour(main, R.id.imageButton));

        // The fix is 0.00014° of latitude north of point 1 (48.14816), about 15.6 m on a 6378 km
        // sphere, shown rounded as 16 m. Its accuracy of 10 m unlocks attendance and turns it
        // purple.
        gpsFix(48.14830, 17.10674, 10f);
        assertEquals(R.drawable.confirm, main.findViewById(R.id.imgStatusgps).getTag());
        assertEquals("1", ((TextView) main.findViewById(R.id.txtNablizssiBod)).getText().toString());
        assertEquals("Vzdialenosť od bodu: 16 m", ((TextView) main.findViewById(R.id.txtVzdialenostOdciela)).getText().toString());
        assertTrue(main.findViewById(R.id.imgDochadzka).isEnabled());
        assertEquals(0xFF6A1B9A, shownColour(main, R.id.imgDochadzka));

        // An accuracy of exactly 80 m already locks, so the limit is strictly below 80.
        gpsFix(48.14830, 17.10674, 80f);
        assertEquals(R.drawable.cancel2, main.findViewById(R.id.imgStatusgps).getTag());
        assertFalse(main.findViewById(R.id.imgDochadzka).isEnabled());
        assertEquals(0xFF9E9E9E, shownColour(main, R.id.imgDochadzka));

        // nearer to another point than to the first one before: the nearest point follows
        gpsFix(48.15610, 17.13550, 10f);
        assertEquals("2", ((TextView) main.findViewById(R.id.txtNablizssiBod)).getText().toString());
        assertEquals("Vzdialenosť od bodu: 22 m", ((TextView) main.findViewById(R.id.txtVzdialenostOdciela)).getText().toString());
    }

    @Test
    public void gpsStartsOnceTheRightIsGrantedAndTheScreenReleasesAllAtDestroy() throws Exception {
        // Both location rights are denied first, so no GPS listener may exist before the grant.
        String[] prava = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).denyPermissions(prava);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(app).grantPermissions(prava);
        // The permission result with request code 1 is what starts GPS once the rights are
        // granted.
        controller.get().onRequestPermissionsResult(1, prava, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        gpsFix(48.14830, 17.10674, 10f);
        assertEquals(R.drawable.confirm, controller.get().findViewById(R.id.imgStatusgps).getTag());

        // After destroy, the GPS listener must be gone and the wake lock released.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The sleep lets any tick already due pass, and no clock update may then follow within
        // 1500 ms.
        Thread.sleep(1200);
        assertEquals(0, timesSet(controller.get().findViewById(R.id.txtCAS), 1500));
    }
}
