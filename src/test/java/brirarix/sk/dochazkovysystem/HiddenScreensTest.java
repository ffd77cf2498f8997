/*
 * Drives the two less visible screens. SecretActivity clears the shared movement queue and last
 * states only when its confirmation dialog is answered yes. nastavenia shows the app name in a
 * custom action-bar view.
 */
package brirarix.sk.dochazkovysystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class HiddenScreensTest extends AppHost {

    /**
     * Taps the screen's button, then the chosen dialog button, then idles the main looper so the
     * work posted by the click runs before the test asserts.
     */
    private static void odpovedz(SecretActivity secret, int tlacidlo) {
        secret.findViewById(R.id.button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(tlacidlo).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void secretScreenEmptiesQueueAndLastStatesOnlyAfterAno() throws Exception {
        // pohybyData and poslednyStav are static and shared between tests, so they are reset
        // before one entry is seeded in each.
        clsZdielaneData.inicializacia();
        clsZdielaneData.pohybyData.put(new JSONObject().put("pin", "1111"));
        clsZdielaneData.poslednyStav.put(new LastPohyb("1111", "1", "2026-12-18 07:00:00").getJsonObject());
        SecretActivity secret = Robolectric.buildActivity(SecretActivity.class).setup().get();

        // A no answer leaves both arrays untouched; only the later yes empties them.
        odpovedz(secret, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, clsZdielaneData.pohybyData.length());
        assertEquals(1, clsZdielaneData.poslednyStav.length());

        odpovedz(secret, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, clsZdielaneData.pohybyData.length());
        assertEquals(0, clsZdielaneData.poslednyStav.length());
    }

    @Test
    public void nastaveniaOpensWithTheCustomTitleBar() {
        ActionBar actionBar = Robolectric.buildActivity(nastavenia.class).setup().get().getSupportActionBar();
        // The custom-view display flag must be set, or the custom title view would be ignored.
        assertNotEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM);
        assertEquals(app.getString(R.string.app_name), ((TextView) actionBar.getCustomView()).getText().toString());
    }
}
