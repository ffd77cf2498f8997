/*
 * Checks the mobile attendance flow on Robolectric: loading the plan, the PIN check, recording an
 * arrival and then a departure with photo and location, their upload and the saved queue, refusal
 * of unknown PINs, and handing a worker's planned point to navigation. zapis walks one record
 * through the chain of screens the app uses, from the attendance button through PinCode and
 * PrichodOdchod back to the main screen.
 */
package brirarix.sk.dochazkovysystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class AttendanceTest extends AppHost {

    /**
     * Company 4711 in mobile mode; returns once the plan and the work points are loaded, three of
     * each in the server data.
     */
    private MainActivity mobilnaDochadzka() throws Exception {
        company("4711", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the plan", () -> clsZdielaneData.planRozdelenie.length() == 3 && clsZdielaneData.prihlasenieBody.length() == 3);
        return main;
    }

    private static void zadaj(PinCode pinCode, String pin) {
        int[] klavesy = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7,
                R.id.num8, R.id.num9};
        for (char cislica : pin.toCharArray()) {
            // A digit's character minus '0' gives its key; for example '7' gives index 7, num7. An
            // empty PIN only presses confirm.
            pinCode.findViewById(klavesy[cislica - '0']).performClick();
        }
        pinCode.findViewById(R.id.confirm).performClick();
    }

    /** Attendance button, PIN, PrichodOdchod's record; returns the record's state after the queue went to the server. */
    private String zapis(MainActivity main, String pin, String smer) throws Exception {
        main.findViewById(R.id.imgDochadzka).performClick();
        PinCode pinCode = opened(main, PinCode.class);
        zadaj(pinCode, pin);
        // The controller is kept so the screen can be taken through pause, stop and destroy, and
        // the wake lock checked after.
        ActivityController<PrichodOdchod> obrazovka = Robolectric.buildActivity(PrichodOdchod.class,
                started(pinCode, PrichodOdchod.class)).setup();
        PrichodOdchod prichodOdchod = obrazovka.get();
        assertEquals(smer, ((TextView) prichodOdchod.findViewById(R.id.txtInfo2)).getText().toString());
        prichodOdchod.findViewById(R.id.imgPRICHODodchod).performClick();
        // Taken right after the click, before the upload empties the queue; the object is still
        // read after that.
        JSONObject zaznam = clsZdielaneData.pohybyData.getJSONObject(clsZdielaneData.pohybyData.length() - 1);
        assertTrue(((TextView) prichodOdchod.findViewById(R.id.txtInfo2)).getText().toString().startsWith("Novák Ján Ing. Čas:"));
        waitFor("PrichodOdchod to return", prichodOdchod::isFinishing);
        obrazovka.pause().stop().destroy();
        assertFalse("wake lock held", ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(Activity.RESULT_OK, shadowOf(prichodOdchod).getResultCode());
        returnResult(pinCode, prichodOdchod);
        assertTrue(pinCode.isFinishing());
        // PinCode passes PrichodOdchod's result on, so main receives it, and the queue is then
        // uploaded.
        returnResult(main, pinCode);
        waitFor("the upload", () -> clsZdielaneData.pohybyData.length() == 0);
        assertEquals(pin, zaznam.getString("pin"));
        assertEquals(1, zaznam.getInt("bodprace"));
        // Matches the fix set by the test, 48.14830 and 17.10674, written as the doubles print.
        assertEquals("48.1483;17.10674", zaznam.getString("latlng"));
        return zaznam.getString("stav");
    }

    @Test
    public void attendanceRecordsArrivalThenDepartureAndSendsThem() throws Exception {
        Camera.CameraInfo kamera = new Camera.CameraInfo();
        kamera.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera makes the photo step pick camera 0 and take a picture, which the FOTO
        // check below expects.
        ShadowCamera.addCameraInfo(0, kamera);
        MainActivity main = mobilnaDochadzka();
        gpsFix(48.14830, 17.10674, 10f);

        // With no state yet, the first entry is an arrival stored as "1"; once it is uploaded,
        // LAST_POHYB 1 makes the next entry a departure stored as "0".
        assertEquals("1", zapis(main, "1111", "PRICHOD"));
        assertEquals(1, count("SELECT COUNT(*) FROM POHYBY WHERE KODPRACOVNIK = '1111' AND POHYB = '1' AND BODPRACE = 1"
                + " AND FOTO IS NOT NULL"));
        assertEquals("1", clsZdielaneData.poslednyStav.getJSONObject(clsZdielaneData.GetIndexPoslednyStav("KODPRACOVNIK", "1111"))
                .getString("LAST_POHYB"));

        assertEquals("0", zapis(main, "1111", "ODCHOD"));
        assertEquals(1, count("SELECT COUNT(*) FROM POHYBY WHERE KODPRACOVNIK = '1111' AND POHYB = '0'"));
        waitFor("the emptied queue saved", () -> saved("\"pohybyData\":[]"));

        // a movement recorded while the upload waits for the server stays queued
        main.clicknastavenia(null);
        synchronized (server) {
            clsZdielaneData.pohybyData.put(new DataPohyb("4711", "3333", "1", "2026-12-18 06:00:00", ";", 1, null).getJsonObject());
            // The settings button above opened PinCode. An OK result with "odoslane" given here
            // starts the upload while the server lock is held.
            shadowOf(main).receiveResult(started(main, PinCode.class), Activity.RESULT_OK, new Intent().putExtra("odoslane", "OK"));
            Thread.sleep(300);
            // Added after the upload got under way, so it must be the only record left afterwards.
            clsZdielaneData.pohybyData.put(new DataPohyb("4711", "2222", "1", "2026-12-18 06:01:00", ";", 1, null).getJsonObject());
        }
        // the queue is saved at the upload's end (the status line can be hidden earlier by the previous upload)
        waitFor("the upload's end", () -> saved("2026-12-18 06:01:00") && !saved("2026-12-18 06:00:00"));
        assertEquals(1, count("SELECT COUNT(*) FROM POHYBY WHERE KODPRACOVNIK = '3333' AND CAS = '2026-12-18 06:00:00'"));
        assertEquals("2222", clsZdielaneData.pohybyData.getJSONObject(0).getString("pin"));
        assertEquals(1, clsZdielaneData.pohybyData.length());
    }

    @Test
    public void pinOutsideThePlanIsRefused() throws Exception {
        MainActivity main = mobilnaDochadzka();
        main.clicknastavenia(null);
        PinCode pinCode = opened(main, PinCode.class);
        // 1234 is not in the plan, so the toast shows and the field is cleared.
        zadaj(pinCode, "1234");
        assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) pinCode.findViewById(R.id.txtInfo)).getText().toString());
        assertFalse(pinCode.isFinishing());
        // An empty PIN is refused too, and no screen is started.
        zadaj(pinCode, "");
        assertFalse(pinCode.isFinishing());
        assertEquals(null, shadowOf(pinCode).getNextStartedActivity());
    }

    @Test
    public void navigationOpensMapsAtTheWorkersPlannedPoint() throws Exception {
        MainActivity main = mobilnaDochadzka();
        main.findViewById(R.id.mapsButton).performClick();
        PinCode pinCode = opened(main, PinCode.class);
        // Worker 2222's planned point is "2"; main then opens navigation at that point's
        // coordinates, written with eight decimals.
        zadaj(pinCode, "2222");
        assertTrue(pinCode.isFinishing());
        assertEquals("2", shadowOf(pinCode).getResultIntent().getStringExtra("kdeist"));
        returnResult(main, pinCode);
        Intent mapa = shadowOf(main).getNextStartedActivity();
        assertNotNull(mapa);
        assertEquals(Intent.ACTION_VIEW, mapa.getAction());
        assertEquals("com.google.android.apps.maps", mapa.getPackage());
        assertEquals("google.navigation:q=48.15590000,17.13550000", mapa.getData().toString());
    }
}
