/*
 * Checks the admin path end to end on Robolectric: the admin check, the settings screen, switching
 * static mode on so the kiosk opens, closing the kiosk from its own settings, and the kiosk's
 * locked behaviour, background upload and crash reporting. Screens are opened from the intents
 * their starters fired, and results are passed back by hand, so each test follows the same chain
 * of starts the app makes.
 */
package brirarix.sk.dochazkovysystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdminKioskTest extends AppHost {

    /**
     * Expects from to have started OverAdmina already. Fills in company 4711 and the given admin
     * code, confirms, and returns the finished check after its result has reached from.
     */
    private OverAdmina overAdmina(Activity from, String kodAdmina) throws Exception {
        OverAdmina admin = opened(from, OverAdmina.class);
        ((EditText) admin.findViewById(R.id.editTXTkodfirmy)).setText("4711");
        ((EditText) admin.findViewById(R.id.editTXTheslo)).setText(kodAdmina);
        admin.findViewById(R.id.confirm2).performClick();
        // The check does not finish within the click, so the test polls until it does.
        waitFor("the admin check", admin::isFinishing);
        returnResult(from, admin);
        return admin;
    }

    @Test
    public void adminSetsCompanyAndStaticModeThenKioskOpensAndVypnutClosesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageButton).performClick();
        // 9999 passes the check, while 1111 in the next test is refused.
        overAdmina(main, "9999");

        SettingsActivity settings = opened(main, SettingsActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        ((EditTextPreference) fragment.findPreference("signature")).setText("4711");
        ((SwitchPreferenceCompat) fragment.findPreference("staticka")).setChecked(true);
        // Going back runs the settings screen's exit, which reloads the company code; that is why
        // pinFirma is already 4711 here.
        settings.onBackPressed();
        assertEquals("4711", MainActivity.pinFirma);
        returnResult(main, settings);

        DochadzkaStaticka kiosk = opened(main, DochadzkaStaticka.class);
        // The kiosk loads the work points itself; the server's data holds three.
        waitFor("the work points", () -> clsZdielaneData.prihlasenieBody.length() == 3);

        kiosk.findViewById(R.id.imageButton3).performClick();
        // The admin check is answered as passed without opening its screen.
        shadowOf(kiosk).receiveResult(started(kiosk, OverAdmina.class), Activity.RESULT_OK, new Intent());
        SettingsActivity vypnut = opened(kiosk, SettingsActivity.class);
        // vypnut returns koniec true, and once that result arrives the kiosk finishes.
        vypnut.findViewById(R.id.vypnut).performClick();
        returnResult(kiosk, vypnut);
        assertTrue(kiosk.isFinishing());

        // static mode off again: the main screen's clock runs on
        main.findViewById(R.id.imageButton).performClick();
        overAdmina(main, "9999");
        settings = opened(main, SettingsActivity.class);
        fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        ((SwitchPreferenceCompat) fragment.findPreference("staticka")).setChecked(false);
        settings.onBackPressed();
        returnResult(main, settings);
        TextView cas = main.findViewById(R.id.txtCAS);
        // Emptied first so the wait proves the clock writes the time again.
        cas.setText("");
        waitFor("the clock", () -> cas.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void wrongAdminCodeOpensNoSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts the admin check as the settings button would, with no view.
        main.settingAPP(null);
        OverAdmina admin = overAdmina(main, "1111");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(admin).getResultCode());
        // opened consumed the check's own start, so null means nothing else, settings included,
        // was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void kioskRunsClockUploadsReopensAndReportsCrashes() throws Exception {
        // Stores whatever the app's crash handler passes on, so the last assertion can see it.
        Throwable[] predane = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((vlakno, chyba) -> predane[0] = chyba);
        company("4711", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The controller is kept so the test can pause and resume the kiosk.
        ActivityController<DochadzkaStaticka> controller = Robolectric.buildActivity(DochadzkaStaticka.class,
                started(main, DochadzkaStaticka.class)).setup();
        DochadzkaStaticka kiosk = controller.get();
        TextView cas = kiosk.findViewById(R.id.txtCAS);
        waitFor("the clock", () -> cas.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        // a movement recorded while the upload waits for the server stays queued
        synchronized (server) {
            clsZdielaneData.pohybyData.put(new DataPohyb("4711", "3333", "1", "2026-12-18 06:00:00", "Sklad;;", -1, null).getJsonObject());
            waitFor("the minute's upload", () -> kiosk.findViewById(R.id.txtINFOprenosserver).getVisibility() == View.VISIBLE);
            // Gives the upload time to get under way before the second movement is added, so that
            // movement must not be sent.
            Thread.sleep(300);
            clsZdielaneData.pohybyData.put(new DataPohyb("4711", "1111", "1", "2026-12-18 06:01:00", "Sklad;;", -1, null).getJsonObject());
        }
        waitFor("the upload's end", () -> count("SELECT COUNT(*) FROM POHYBY WHERE KODPRACOVNIK = '3333'") == 1
                && !kiosk.findViewById(R.id.txtINFOprenosserver).isShown());
        assertEquals("1111", clsZdielaneData.pohybyData.getJSONObject(0).getString("pin"));
        assertEquals(1, clsZdielaneData.pohybyData.length());

        // a cancelled PIN entry or admin check leaves the kiosk locked
        kiosk.findViewById(R.id.imgDochadzka2).performClick();
        PinCode pinCode = opened(kiosk, PinCode.class);
        pinCode.findViewById(R.id.cancel).performClick();
        returnResult(kiosk, pinCode);
        // Pausing after the cancelled PIN entry must bring the kiosk back to the front.
        controller.pause();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(kiosk, DochadzkaStaticka.class).getFlags());
        controller.resume();
        kiosk.findViewById(R.id.imageButton3).performClick();
        shadowOf(kiosk).receiveResult(started(kiosk, OverAdmina.class), Activity.RESULT_CANCELED, new Intent());
        controller.pause();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(kiosk, DochadzkaStaticka.class).getFlags());
        // Back is ignored by the kiosk.
        kiosk.onBackPressed();
        assertFalse(kiosk.isFinishing());

        // Calls the handler the app installed, as a real crash would. The report lands in the
        // server's database, with the quote doubled in the SQL text.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("it's broken"));
        waitFor("the error report", () -> count("SELECT COUNT(*) FROM [dbo].[9992_Data] WHERE CisloFirmy = '4711'"
                + " AND Text2 = 'java.lang.IllegalStateException' AND Text3 = 'it''s broken'") == 1);
        // and the crash goes on to the handler that was there before, which ends the app
        assertEquals("it's broken", predane[0].getMessage());
    }
}
