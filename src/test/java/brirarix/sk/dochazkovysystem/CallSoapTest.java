/*
 * Runs each SOAP operation of CallSoap against the AttendanceServer that AppHost holds in server,
 * and checks that the replies round-trip. The first test covers the version, the work points, the
 * plan, a batch of two movements, the last-movement query, a raw query and a raw write. The second
 * test checks that failures come back as text, including after the server is stopped. It then puts
 * a new server in the shared field.
 */
package brirarix.sk.dochazkovysystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class CallSoapTest extends AppHost {

    @Test
    public void everyOperationRoundTrips() throws Exception {
        CallSoap soap = new CallSoap();
        // 11 is the same version that MainScreenTest expects on the main screen.
        assertEquals(11, soap.verziaInt());

        JSONArray body = new JSONArray(soap.getStrediska("4711"));
        assertEquals(3, body.length());
        assertEquals("1", body.getJSONObject(0).getString("POPIS"));
        // These are the coordinates that CoordinatesTest converts to S-JTSK, so the first work
        // point is the one those checks measure from.
        assertEquals(48.14816, body.getJSONObject(0).getDouble("lat"), 1e-9);
        assertEquals(17.10674, body.getJSONObject(0).getDouble("lng"), 1e-9);

        JSONObject novak = new JSONArray(soap.getRozdelenie("4711")).getJSONObject(0);
        assertEquals("1111", novak.getString("KODPRACOVNIK"));
        assertEquals("1", novak.getString("poslednybod"));
        assertEquals("Novák", novak.getString("Priezvisko"));
        // A SQL NULL in POZNAMKA arrives as a JSON null, not as an empty string or the text null.
        assertTrue(novak.isNull("POZNAMKA"));

        JSONArray davka = new JSONArray()
                .put(new DataPohyb("4711", "1111", "1", "2026-12-18 07:00:00", "48.1;17.1", 1, null).getJsonObject())
                .put(new DataPohyb("4711", "1111", "0", "2026-12-18 15:30:00", "48.1;17.1", 1, new byte[]{1}).getJsonObject());
        assertEquals("OK", soap.createDavka(davka.toString()));
        // The reply holds one entry per worker, so 1111's two movements collapse into the later
        // one: 0 at 15:30 replaces the 07:00 arrival.
        JSONArray posledne = new JSONArray(soap.getPoslednyPohyb("4711"));
        assertEquals(2, posledne.length());
        // Entry order is not assumed, so each entry is matched by its worker code.
        for (int i = 0; i < posledne.length(); i++) {
            LastPohyb pohyb = new LastPohyb(posledne.getJSONObject(i));
            if (pohyb.KODPRACOVNIK.equals("1111")) {
                assertEquals("0", pohyb.LAST_POHYB);
                assertEquals("2026-12-18 15:30:00", pohyb.LAST_CAS);
            } else {
                assertEquals("2222", pohyb.KODPRACOVNIK);
                assertEquals("1", pohyb.LAST_POHYB);
            }
        }

        // dajtable runs arbitrary SQL and returns the rows as a JSON array.
        JSONArray rola = new JSONArray(soap.dajtable("select ROLE from EVID_ROLE where KODFIRMY='4711' and KODPRACOVNIK='9999'"));
        assertEquals("administrator", rola.getJSONObject(0).getString("ROLE"));

        assertEquals("OK", soap.zapisSQL("INSERT INTO [dbo].[9992_Data] ([CisloFirmy],[Text2],[Text3] ) VALUES ('4711','a','b')"));
        assertEquals(1, count("SELECT COUNT(*) FROM [dbo].[9992_Data] WHERE Text2 = 'a'"));
    }

    @Test
    public void failuresComeBackAsErrorText() throws Exception {
        CallSoap soap = new CallSoap();
        // Errors arrive as text containing error in any case, not as exceptions.
        assertTrue(soap.dajtable("select * from NEEXISTUJE").toLowerCase().contains("error"));
        assertTrue(soap.createDavka("[{\"kodfirmy\":\"4711\"}]").toLowerCase().contains("error"));
        // POHYBY must still hold exactly one row after the rejected batch, the only check that the
        // failed batch stored nothing.
        assertEquals(1, count("SELECT COUNT(*) FROM POHYBY"));

        server.stop();
        // With no server, verziaInt gives -1 and getStrediska gives the fixed text ERROR.
        assertEquals(-1, soap.verziaInt());
        assertEquals("ERROR", soap.getStrediska("4711"));
        // The new server serves the files under stubs/server, as the field held before the stop.
        server = new standin.AttendanceServer(0, new java.io.File("stubs/server"));
    }
}
