/*
 * Holds the app's shared data in static JSON fields, finds entries in four of the arrays by
 * attribute value, and saves or loads all five structures as one JSON text under the name
 * "databaza". inicializacia or LoadData must run before any lookup, because each lookup calls
 * length() on its field. SaveData and LoadData use the same five keys, so renaming a key in one
 * means renaming it in the other.
 */
package brirarix.sk.dochazkovysystem;

import android.widget.Toast;

import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class clsZdielaneData {

    static JSONObject lastSetting;
    static JSONArray prihlasenieBody;
    static JSONArray planRozdelenie;
    static JSONArray pohybyData;
    static JSONArray poslednyStav;

    public static void inicializacia(){
        prihlasenieBody = new JSONArray();
        planRozdelenie = new JSONArray();
        pohybyData = new JSONArray();
        poslednyStav = new JSONArray();
        lastSetting=new JSONObject();
    }

    /**
     * Returns the index of the first object whose nazov attribute equals hodnota, or -1 if the
     * array is empty or nothing matches. The match uses equals on the stored value, so the type
     * must agree as well as the value: an Integer 5 does not match a Long 5.
     */
    static int GetIndexPoslednyStav(String nazov, Object hodnota) {
        if (poslednyStav.length() == 0) return -1;
        try {
            if (((JSONObject) poslednyStav.get(0)).get(nazov) == null)//first element check is attribute exist
                return -1;
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        for (int p = 0; p < poslednyStav.length(); p++) {
            try {
                if (((JSONObject) poslednyStav.get(p)).get(nazov).equals(hodnota)) return p;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    static int GetIndexPohyby(String nazov, Object hodnota) {
        if (pohybyData.length() == 0) return -1;
        try {
            if (((JSONObject) pohybyData.get(0)).get(nazov) == null)//first element check is attribute exist
                return -1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int p = 0; p < pohybyData.length(); p++) {
            try {
                // An element without nazov throws JSONException and is skipped. A non-JSONObject
                // element is not caught here, so its ClassCastException reaches the caller; the
                // two lookups below behave the same way.
                if (((JSONObject) pohybyData.get(p)).get(nazov).equals(hodnota)) return p;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    static int GetIndexPrihlasenieBody(String nazov, Object hodnota) {
        if (prihlasenieBody.length() == 0) return -1;
        try {
            if (((JSONObject) prihlasenieBody.get(0)).get(nazov) == null)//first element check is attribute exist
                return -1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int p = 0; p < prihlasenieBody.length(); p++) {
            try {
                if (((JSONObject) prihlasenieBody.get(p)).get(nazov).equals(hodnota)) return p;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    static int GetIndexplanRozdelenie(String nazov, Object hodnota) {
        if (planRozdelenie.length() == 0) return -1;
        try {
            if (((JSONObject) planRozdelenie.get(0)).get(nazov) == null)//first element check is attribute exist
                return -1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int p = 0; p < planRozdelenie.length(); p++) {
            try {
                if (((JSONObject) planRozdelenie.get(p)).get(nazov).equals(hodnota)) return p;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    static void SaveData(){
        JSONObject json = new JSONObject();
        try {
            json.put("prihlasenieBody",prihlasenieBody);
            json.put("planRozdelenie",planRozdelenie);
            json.put("lastSetting",lastSetting);
            json.put("poslednyStav",poslednyStav);
            json.put("pohybyData",pohybyData);
            // Any earlier "databaza" content is cleared first, so the file holds exactly one JSON
            // object for LoadData to parse.
            if (IO.fileExist("databaza", MainActivity.mojContext)) IO.deleteFile("databaza",MainActivity.mojContext);
            IO.createFileAddString("databaza",json.toString(),MainActivity.mojContext);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    static void LoadData(){
        try {
            String text=IO.readFileString("databaza",MainActivity.mojContext);
            // With empty text, every field keeps its current value, for example the empty arrays
            // from inicializacia.
            if ("".equals(text))return;
            JSONObject objekt = null;
            try {
                objekt= new JSONObject(text);
            } catch (JSONException e) {
                Toast.makeText(MainActivity.mojContext,"Poskodena databaza",Toast.LENGTH_LONG).show();
                return;
            }
            // The keys are read in order and the first missing one stops the rest. If
            // "poslednyStav" is absent, prihlasenieBody and planRozdelenie are already replaced,
            // while poslednyStav, pohybyData and lastSetting keep their old values.
            try {
                prihlasenieBody= objekt.getJSONArray("prihlasenieBody");
                planRozdelenie= objekt.getJSONArray("planRozdelenie");
                poslednyStav= objekt.getJSONArray("poslednyStav");
                pohybyData= objekt.getJSONArray("pohybyData");
                lastSetting= objekt.getJSONObject("lastSetting");
            } catch (JSONException e) {
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }


}
