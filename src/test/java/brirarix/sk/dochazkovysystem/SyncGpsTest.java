package brirarix.sk.dochazkovysystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SyncGpsTest extends AppHost {

    private static String stav(String pin) throws Exception {
        JSONObject pohyb = clsZdielaneData.poslednyStav.getJSONObject(clsZdielaneData.GetIndexPoslednyStav("KODPRACOVNIK", pin));
        return pohyb.getString("LAST_POHYB") + " " + pohyb.getString("LAST_CAS");
    }

    @Test
    public void syncLoadsServerDataMergesNewerMovementsAndSaves() throws Exception {
        server.database().createStatement().execute("INSERT INTO POHYBY (KODFIRMY, KODPRACOVNIK, POHYB, CAS)"
                + " VALUES ('4711', '3333', '1', '2026-01-01 06:00:00')");
        IO.createFileAddString("databaza", "{\"prihlasenieBody\":[],\"planRozdelenie\":[],\"lastSetting\":{},"
                + "\"pohybyData\":[],\"poslednyStav\":[{\"KODPRACOVNIK\":\"2222\",\"LAST_POHYB\":\"0\","
                + "\"LAST_CAS\":\"2026-01-01 06:00:00\"},{\"KODPRACOVNIK\":\"3333\",\"LAST_POHYB\":\"0\","
                + "\"LAST_CAS\":\"2026-01-02 16:00:00\"}]}", app);
        company("4711", false);

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the sync", () -> clsZdielaneData.prihlasenieBody.length() == 3 && clsZdielaneData.planRozdelenie.length() == 3
                && clsZdielaneData.poslednyStav.toString().contains("2026-01-05 07:00:00"));
        assertEquals("1 2026-01-05 07:00:00", stav("2222"));
        assertEquals("0 2026-01-02 16:00:00", stav("3333"));
        assertEquals("ranná zmena", clsZdielaneData.planRozdelenie.getJSONObject(1).getString("POZNAMKA"));
        assertEquals("", clsZdielaneData.planRozdelenie.getJSONObject(1).getString("TITUL"));

        // a new start without a company code takes the saved data from the file
        waitFor("the saved plan", () -> saved("\"poslednybod\":\"3\""));
        company("", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, clsZdielaneData.prihlasenieBody.length());
        assertEquals("4711", clsZdielaneData.planRozdelenie.getJSONObject(0).getString("KODFIRMY"));
        assertEquals("Novák", clsZdielaneData.planRozdelenie.getJSONObject(0).getString("Priezvisko"));
    }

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
        assertEquals(0xFF9E9E9E, shownColour(main, R.id.imgDochadzka));
        assertEquals(0xFF5D4037, shownColour(main, R.id.imageButton));

        gpsFix(48.14830, 17.10674, 10f);
        assertEquals(R.drawable.confirm, main.findViewById(R.id.imgStatusgps).getTag());
        assertEquals("1", ((TextView) main.findViewById(R.id.txtNablizssiBod)).getText().toString());
        assertEquals("Vzdialenosť od bodu: 16 m", ((TextView) main.findViewById(R.id.txtVzdialenostOdciela)).getText().toString());
        assertTrue(main.findViewById(R.id.imgDochadzka).isEnabled());
        assertEquals(0xFF6A1B9A, shownColour(main, R.id.imgDochadzka));

        gpsFix(48.14830, 17.10674, 80f);
        assertEquals(R.drawable.cancel2, main.findViewById(R.id.imgStatusgps).getTag());
        assertFalse(main.findViewById(R.id.imgDochadzka).isEnabled());
        assertEquals(0xFF9E9E9E, shownColour(main, R.id.imgDochadzka));
    }
}
