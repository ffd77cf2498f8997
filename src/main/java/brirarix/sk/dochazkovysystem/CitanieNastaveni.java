/*
 * Runs web service calls from CallSoap inside a BackgroundTask and merges the replies into the
 * shared lists of clsZdielaneData. NacitatBodyPrihlasenia rebuilds the location list and the
 * assignment plan, saves them and records the load time under "mydate" in the default shared
 * preferences. NacitajLastPohyby merges each worker's latest movement into poslednyStav and keeps
 * the newer entry by its LAST_CAS time. ZapisSQL sends one statement and hands the raw reply to a
 * listener. Each method calls the service only when MainActivity reports a network.
 */
package brirarix.sk.dochazkovysystem;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CitanieNastaveni {
    /**
     * Here the network check runs inside the task, so a task is started even when offline and
     * simply does nothing.
     */
    public static void NacitatBodyPrihlasenia(final Application app, Activity context) {
        new BackgroundTask(context) {

            @Override
            public synchronized void doInBackground() {
                if (MainActivity.isNetworkAvailable(app)) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.mojContext);

                    // Any finite double compares smaller than this start value.
                    MainActivity.najblizsia = Double.MAX_VALUE;

                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
                    // This start-of-run time is both the fallback when "mydate" is missing and the
                    // value stored after a successful reload.
                    String strDateVlasttime = formatter.format(Calendar.getInstance().getTime());
                    String strDateViaWebLoad = prefs.getString("mydate", strDateVlasttime);

                    try {
                        // The stored text was written with the same pattern; if it cannot be
                        // parsed, the ParseException handler below skips the whole download.
                        Date dateVlast = formatter.parse(strDateViaWebLoad);
                        Date dateNow = Calendar.getInstance().getTime();
                        MainActivity.getMinutesDifference(dateVlast, dateNow);
                        CallSoap soap = new CallSoap();
                        String sResult = soap.getStrediska(MainActivity.pinFirma);
                        // CallSoap returns "ERROR" when a call throws, and any reply containing
                        // "error" in any case also ends the task, with the shared lists and
                        // "mydate" unchanged.
                        if (sResult.toLowerCase().contains("error")) {
                            return;
                        }
                        JSONArray listOfLocation = null;
                        try {
                            // Unparsable text leaves listOfLocation null, so the old location list
                            // is kept while the plan is still reloaded.
                            listOfLocation = new JSONArray(sResult);
                        } catch (JSONException e) {

                        }
                        try {

                            if (listOfLocation != null) {
                                // The list is replaced before the loop; a missing key in an item
                                // throws a JSONException to the empty handler below, which leaves
                                // the list partly filled and skips the plan, SaveData and the date
                                // update.
                                clsZdielaneData.prihlasenieBody = new JSONArray();
                                for (int j = 0; j < listOfLocation.length(); j++) {

                                    // An element that is not a JSON object raises a
                                    // ClassCastException, which none of these handlers catch.
                                    JSONObject polozka = (JSONObject) listOfLocation.get(j);

                                    String POPIS = polozka.getString("POPIS");
                                    double lat = polozka.getDouble("lat");
                                    double lng = polozka.getDouble("lng");

                                    JSONObject objUlozene = new JSONObject();
                                    try {
                                        objUlozene.put("KODFIRMY", MainActivity.pinFirma);
                                        objUlozene.put("POPIS", POPIS);
                                        objUlozene.put("lat", lat);
                                        objUlozene.put("lng", lng);

                                        clsZdielaneData.prihlasenieBody.put(objUlozene);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                            // No "error" check here: an "ERROR" reply fails to parse, so the old
                            // plan is kept while SaveData and the date update still run.
                            String sRozdelenie = soap.getRozdelenie(MainActivity.pinFirma);
                            JSONArray listOfRozdelenie = null;
                            try {
                                listOfRozdelenie = new JSONArray(sRozdelenie);
                            } catch (JSONException e) {

                            }

                            if (listOfRozdelenie != null) {
                                clsZdielaneData.planRozdelenie = new JSONArray();
                                for (int j = 0; j < listOfRozdelenie.length(); j++) {
                                    JSONObject polozka = (JSONObject) listOfRozdelenie.get(j);
                                    String KODPRACOVNIK = polozka.getString("KODPRACOVNIK");
                                    String POSLEDNYBOD = polozka.getString("poslednybod");
                                    String POZNAMKA = polozka.getString("POZNAMKA");
                                    // org.json returns the text "null" for a JSON null, so only
                                    // POZNAMKA and TITUL are turned into empty strings; Meno and
                                    // Priezvisko can still hold "null".
                                    POZNAMKA=(POZNAMKA.equals("null")) ? "" : polozka.getString("POZNAMKA");

                                    String Priezvisko = polozka.getString("Priezvisko");
                                    String Meno = polozka.getString("Meno");
                                    String TITUL = polozka.getString("TITUL");
                                    TITUL = (TITUL.equals("null")) ? "" : polozka.getString("TITUL");

                                    JSONObject objUlozene = new JSONObject();
                                    try {
                                        objUlozene.put("KODFIRMY", MainActivity.pinFirma);
                                        objUlozene.put("KODPRACOVNIK", KODPRACOVNIK);
                                        objUlozene.put("poslednybod", POSLEDNYBOD);
                                        objUlozene.put("POZNAMKA", POZNAMKA);
                                        objUlozene.put("Meno", Meno);
                                        objUlozene.put("Priezvisko", Priezvisko);
                                        objUlozene.put("TITUL", TITUL);
                                        clsZdielaneData.planRozdelenie.put(objUlozene);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Runs once, after both lists are rebuilt.
                            clsZdielaneData.SaveData();

                            // apply() writes the preference asynchronously.
                            prefs.edit().putString("mydate", strDateVlasttime).apply();


                        } catch (JSONException e) {                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

    public static void NacitajLastPohyby(final Application app, Activity context) {
        // Unlike NacitatBodyPrihlasenia, the check runs on the calling thread, and no task is
        // created when offline.
        if (MainActivity.isNetworkAvailable(app)) {
            new BackgroundTask(context) {

                @Override
                public synchronized void doInBackground() {
                    JSONArray listOfPohybpracovnikov = null;

                    CallSoap soap = new CallSoap();
                    String sPohyby = soap.getPoslednyPohyb(MainActivity.pinFirma);
                    if (sPohyby.toLowerCase().contains("error")) {
                        return;
                    }

                    try {
                        // A parse failure goes to the empty JSONException handler and leaves
                        // poslednyStav unchanged.
                        listOfPohybpracovnikov = new JSONArray(sPohyby);

                    // With no stored state, every server entry is copied as is, without any time
                    // comparison.
                    if (clsZdielaneData.poslednyStav.length() == 0) {
                        for (int i = 0; i < listOfPohybpracovnikov.length(); i++) {
                            JSONObject polozka = (JSONObject) listOfPohybpracovnikov.get(i);
                            clsZdielaneData.poslednyStav.put(polozka);
                            Log.e("SYN","KED V ULOZEMYCH NIE JE NIC");
                        }
                    } else {
                        for (int i = 0; i < listOfPohybpracovnikov.length(); i++) {
                            JSONObject polozka = (JSONObject) listOfPohybpracovnikov.get(i);
                            LastPohyb newPoServeri = new LastPohyb(polozka);

                            // -1 means the worker has no stored entry yet, so the server entry is
                            // appended.
                            int index_KODPRACOVNIK = clsZdielaneData.GetIndexPoslednyStav("KODPRACOVNIK", newPoServeri.KODPRACOVNIK);

                            if (index_KODPRACOVNIK == -1) {
                                Log.e("SYN","PRACOVNIK ESTE NEMA POHYB ostatny hej pracovnik:"+newPoServeri.KODPRACOVNIK);
                                clsZdielaneData.poslednyStav.put(polozka);

                            } else {

                                JSONObject ulozeny = (JSONObject) clsZdielaneData.poslednyStav.get(index_KODPRACOVNIK);

                                LastPohyb newStUlozene = new LastPohyb(ulozeny);
                                // When either side lacks a time, the server entry replaces the
                                // stored one.
                                if ("null".equals(newStUlozene.LAST_CAS) || "null".equals(newPoServeri.LAST_CAS)){
                                    Log.e("SYN","stUlozene je null aj lastpohybserver je null pracovnik:"+newStUlozene.KODPRACOVNIK);
                                    // Remove and put move the entry to the end and shift later
                                    // indexes, which is harmless because each index is looked up
                                    // again for every server item.
                                    clsZdielaneData.poslednyStav.remove(index_KODPRACOVNIK);
                                    clsZdielaneData.poslednyStav.put(polozka);
                                } else{

                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                    Date date0_Vlast = formatter.parse(newStUlozene.LAST_CAS);
                                    Date date0_PoServeri = formatter.parse(newPoServeri.LAST_CAS);
                                    // Only a strictly newer server time replaces the stored entry:
                                    // stored 08:00:00 against server 08:15:00 on the same day
                                    // replaces it, and equal times keep the stored one.
                                    if (date0_PoServeri.getTime() > date0_Vlast.getTime()){
                                        clsZdielaneData.poslednyStav.remove(index_KODPRACOVNIK);
                                        clsZdielaneData.poslednyStav.put(polozka);
                                        Log.e("SYN","PROTREBA SYNCHRONIYOVAT");
                                    } else {
                                        Log.e("SYN","JEOK  pracovnik:"+newStUlozene.KODPRACOVNIK);
                                    }
                                }
                            }

                        }
                    }

                }catch (JSONException e) {                        }catch (ParseException e) {
                        // A bad time stops the loop midway, and the entries merged before it stay
                        // in poslednyStav.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {

                }
            }.execute();
        }
    }

        /**
         * An empty statement returns before a task is made; a null one throws NullPointerException
         * at isEmpty.
         */
        public static void ZapisSQL(final Application app, Activity context, String strSQL, final OnTaskCompleted listener) {
        if (strSQL.isEmpty()){
            return;
        }
        new BackgroundTask(context) {

            @Override
            public void doInBackground() {

                if (MainActivity.isNetworkAvailable(app)) {
                    try {

                        CallSoap soap = new CallSoap();
                        String sResult = soap.zapisSQL(strSQL);
                        if (sResult.toLowerCase().contains("error")) {
                            // Both branches pass the reply, "ERROR" included, so the listener must
                            // check the text itself; it runs on the task's thread, and anything it
                            // throws is swallowed by the handler below.
                            listener.onTaskCompleted(sResult);
                            return;
                        }
                        listener.onTaskCompleted(sResult);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

        /**
         * When offline, this callback is never invoked.
         */
        public interface OnTaskCompleted {
        void onTaskCompleted(String result);
    }

}
