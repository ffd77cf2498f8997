/*
 * Describes one attendance movement: company code, pin, state, time, location text, work point
 * number and optional photo bytes. getJsonObject and the JSON constructor use the same keys, with
 * the photo carried as Base64 text, so a written object can be read back.
 */
package brirarix.sk.dochazkovysystem;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

class DataPohyb {
    public String kodfirmy;
    public String pin;
    public String stav;
    public String cas;
    /**
     * May be null; the "foto" key is then left out of the JSON.
     */
    public byte[] foto;
    public String latlng;
    int bodprace;


    DataPohyb (String kodfirmy,String pin, String stav,String cas,String latlng,int bodprace,byte[] foto){
        this.kodfirmy = kodfirmy;
        this.pin = pin;
        this.stav = stav;
        this.cas = cas;
        this.latlng = latlng;
        this.bodprace=bodprace;
        this.foto=foto;
    }

    DataPohyb(JSONObject objBodySync){
        // A missing key throws at that line; the exception is caught, and the fields read after it
        // stay null or 0.
        try {
            kodfirmy=objBodySync.getString("kodfirmy");
            pin = objBodySync.getString("pin");
            stav = objBodySync.getString("stav");
            cas = objBodySync.getString("cas");
            latlng = objBodySync.getString("latlng");
            bodprace = objBodySync.getInt("bodprace");
            // A record written without a photo lacks "foto", so this throws after the other fields
            // are set and foto stays null.
            String fotoString = objBodySync.getString("foto");
            if (fotoString !=null && !fotoString.isEmpty()){
                // Base64.DEFAULT decoding accepts the line breaks that DEFAULT encoding inserts.
                this.foto = Base64.decode(fotoString, Base64.DEFAULT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    JSONObject getJsonObject(){
        JSONObject objBodySync=new JSONObject();

        try {

            objBodySync.put("kodfirmy", kodfirmy);
            objBodySync.put("pin",pin);
            objBodySync.put("stav",stav);
            objBodySync.put("cas",cas);
            objBodySync.put("latlng",latlng);
            objBodySync.put("bodprace",bodprace);
            if (this.foto != null){
                objBodySync.put("foto", Base64.encodeToString(this.foto, Base64.DEFAULT));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objBodySync;
    }
}
