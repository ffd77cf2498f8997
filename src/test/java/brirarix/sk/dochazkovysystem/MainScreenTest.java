/*
 * Starts the main screen and checks that its clock, date and version text are shown and that the
 * clock ticks about once a second. It also checks by reflection that the ids in the committed R
 * class match the resources Robolectric compiled.
 */
package brirarix.sk.dochazkovysystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class MainScreenTest extends AppHost {

    @Test
    public void mainScreenShowsClockDateAndVersion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView cas = main.findViewById(R.id.txtCAS);
        // The clock text is filled after start-up, so the test waits for an HH:mm:ss value instead
        // of reading it at once.
        waitFor("the clock", () -> cas.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(((TextView) main.findViewById(R.id.txtDATUM)).getText().toString().matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertEquals("Verzia programu :11", ((TextView) main.findViewById(R.id.txtVerzia)).getText().toString());
        // No company is set for this test, so the static pinFirma is expected empty.
        assertEquals("", MainActivity.pinFirma);

        // one clock task: about a tick a second
        int ticks = timesSet(cas, 4000);
        assertTrue("ticks " + ticks, ticks >= 1 && ticks <= 5);
    }

    @Test
    public void committedIdsNameTheCompiledResources() throws Exception {
        Resources resources = app.getResources();
        int defined = 0;
        // Walks every inner class of R (layout, id, style and the rest) and every constant in it.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                String name = field.getName();
                int id = resources.getIdentifier(name, type.getSimpleName(), app.getPackageName());
                if (id == 0) {
                    // Style names that contain dots become underscores in R field names, so a
                    // failed lookup is retried with '_' turned back into '.'.
                    id = resources.getIdentifier(name.replace('_', '.'), type.getSimpleName(), app.getPackageName());
                }
                // Constants with no compiled resource are skipped; only those that resolve must
                // carry the same number.
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "." + name, field.getInt(null), id);
                    defined++;
                }
            }
        }
        assertEquals("activity_pin_code", resources.getResourceEntryName(R.layout.activity_pin_code));
        assertEquals("Theme.Dochadzkovy.system", resources.getResourceEntryName(R.style.Theme_Dochadzkovy_system));
        // Requiring more than 80 matches keeps the loop from passing when almost nothing resolves.
        assertTrue("defined " + defined, defined > 80);
    }
}
