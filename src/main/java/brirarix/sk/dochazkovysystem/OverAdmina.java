/*
 * Checks that the entered firm code and worker password belong to an administrator, sending a
 * query to the server through CallSoap. It returns RESULT_OK only when the first row's ROLE is
 * exactly "administrator", and RESULT_CANCELED otherwise. The firm code is prefilled from
 * MainActivity.pinFirma. Leaving the screen other than through its buttons brings back the static
 * or main screen.
 */
package brirarix.sk.dochazkovysystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverAdmina extends AppCompatActivity
{
    /**
     * Stays false without a network, on an error reply, on an empty table or on a parse failure;
     * only an "administrator" role sets it true.
     */
    boolean podarilosa;
    EditText editTXTpin,editTXTheslo;
    /**
     * Set by both buttons before finishing, so onPause does not relaunch another screen.
     */
    boolean boolPrejInde;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.toolbar_title_layout);

        setContentView(R.layout.activity_over_admina);
        editTXTpin=findViewById(R.id.editTXTkodfirmy);
        editTXTheslo=findViewById(R.id.editTXTheslo);

        editTXTpin.setText(MainActivity.pinFirma);
        boolPrejInde=false;
    }
    /**
     * When the activity is paused without finishing and not through a button, it returns to
     * DochadzkaStaticka in static mode or to MainActivity otherwise. FLAG_ACTIVITY_CLEAR_TOP
     * removes the screens above the target.
     */
    protected void onPause()
    {
        super.onPause();
        if (!isFinishing())
        {
            if (!boolPrejInde)
            {
                if (MainActivity.statickaAPP)
                {
                    Intent intent = new Intent(OverAdmina.this, DochadzkaStaticka.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    OverAdmina.this.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(OverAdmina.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                OverAdmina.this.startActivity(intent);
            }
        }

    }
    public void cancel(View view)
    {
        boolPrejInde=true;
        Intent intent=new Intent();
        setResult(Activity.RESULT_CANCELED ,intent);
        finish();
    }
    public void cmdOK(View view)
    {
        boolPrejInde=true;
        final String pinFirma=editTXTpin.getText().toString();
        final String pinPracovnik=editTXTheslo.getText().toString();
        podarilosa =false;
        new BackgroundTask(this)
        {
            public void doInBackground()
            {
                if (MainActivity.isNetworkAvailable(getApplication()))
                {
                    JSONArray tabulka;
                    // single quotes are doubled so the input stays inside the SQL literals
                    String prikaz=String.format("select ROLE from EVID_ROLE where KODFIRMY='%s' and KODPRACOVNIK='%s'",pinFirma.replace("'","''"),pinPracovnik.replace("'","''"));
                    CallSoap soap = new CallSoap();
                    // A reply containing "error" in any letter case counts as failure, leaving
                    // podarilosa false.
                    String vysledok= soap.dajtable(prikaz);
                    if (vysledok.toLowerCase().contains("error"))
                    {
                        return;
                    }
                    try {
                        tabulka = new JSONArray(vysledok);
                        if (tabulka.length() > 0)
                        {
                            JSONObject jsonData = (JSONObject) tabulka.get(0);
                            String mRole=jsonData.getString("ROLE");
                            // The comparison is exact and case-sensitive, so "Administrator" is
                            // refused.
                            if (mRole.equals("administrator"))
                            {
                                podarilosa=true;
                            }
                            else
                            {
                                podarilosa=false;
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }

            }
            public void onPostExecute()
            {
                Intent vratim=new Intent();
                if (podarilosa)
                {
                    setResult(Activity.RESULT_OK,vratim);
                }
                else
                {
                    setResult(Activity.RESULT_CANCELED ,vratim);
                }
                finish();
            }
        }.execute();
        // The button stays disabled until onPostExecute finishes the screen, which prevents a
        // second query.
        view.setEnabled(false);
    }

}
