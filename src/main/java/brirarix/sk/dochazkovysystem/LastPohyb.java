/*
 * Holds a worker's last recorded movement and its time as three strings, and converts them to and
 * from a JSONObject using the same three keys.
 */
package brirarix.sk.dochazkovysystem;

import org.json.JSONException;
import org.json.JSONObject;

class LastPohyb {

  public String KODPRACOVNIK;
  public String LAST_POHYB;
  public String LAST_CAS;

  LastPohyb(String KODPRACOVNIK, String LAST_POHYB, String LAST_CAS) {
    try {

      this.KODPRACOVNIK = KODPRACOVNIK;
      this.LAST_POHYB = LAST_POHYB;
      this.LAST_CAS = LAST_CAS;


    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * If a key is missing, getString throws; fields read before it keep their values and the rest
   * stay null.
   */
  LastPohyb(JSONObject jsonPohyb) {
    try {
      this.KODPRACOVNIK = jsonPohyb.getString("KODPRACOVNIK");
      this.LAST_POHYB = jsonPohyb.getString("LAST_POHYB");
      this.LAST_CAS = jsonPohyb.getString("LAST_CAS");

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * A null field is left out of the object, because JSONObject.put with a null value removes that
   * key.
   */
  JSONObject getJsonObject() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("KODPRACOVNIK", this.KODPRACOVNIK);
      obj.put("LAST_POHYB", this.LAST_POHYB);
      obj.put("LAST_CAS", this.LAST_CAS);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return obj;
  }
}
