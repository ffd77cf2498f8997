/*
 * A hidden screen whose button opens a confirmation dialog for wiping the locally recorded
 * attendance data. ResetPohyby is the click handler. Choosing "Ano" replaces the shared movement
 * array and last-state array with new empty arrays, and "Nie" only closes the dialog. This screen
 * does not call SaveData, so it changes only the in-memory fields.
 */
package brirarix.sk.dochazkovysystem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;

/**
 * Skrytá obrazovka pre mazanie lokálnych zapísaných dát
 */
public class SecretActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret);
    }

    public void ResetPohyby(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Skutocne zmazat zapisane hodnoty.");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Ano",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // New empty arrays replace the old ones, so the next movement appended
                        // starts again at index 0 and the last-state lookups find nothing.
                        clsZdielaneData.pohybyData = new JSONArray();
                        clsZdielaneData.poslednyStav = new JSONArray();

                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                "Nie",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
