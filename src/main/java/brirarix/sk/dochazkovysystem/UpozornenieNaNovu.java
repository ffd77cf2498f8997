/*
 * Tells the user that a newer version exists and lets them download it. Tapping the download image
 * runs Aktualizacia, which starts UpdateApp with the application context and a fixed URL, shows
 * the start message, and disables the image. As on the other attendance screens, onPause reopens
 * DochadzkaStaticka in static mode unless the exit was intended. Up navigation clears
 * DochadzkaStaticka.boolPrejInde in static mode before returning to the parent screen.
 */
package brirarix.sk.dochazkovysystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

/**
 * UpozornenieNaNovu oboznamuje pouzivatela, ze nie je najnovsia verzia dochadzkovy system
 * a dava mu moznost stiahnut najnovsiu verziu dochadzkoveho systemu.
 */
public class UpozornenieNaNovu extends AppCompatActivity {

    ActionBar actionBar;
    TextView txtUpload;
    ImageView imgDownload;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The custom toolbar layout is applied before the content view is set.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_title_layout);

        setContentView(R.layout.activity_upozornenie_na_novu);

        actionBar = getSupportActionBar();

        if (null != actionBar)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        txtUpload = findViewById(R.id.txtUpload);
        imgDownload = findViewById(R.id.imageDownload);
    }

    /**
     * Set by Aktualizacia so that leaving the screen during the download does not trigger the
     * relaunch in onPause.
     */
    boolean boolPrejInde;

    @Override
    protected void onPause() {
        super.onPause();

        if(!(isFinishing()) && !boolPrejInde && MainActivity.statickaAPP)
        {
            if(MainActivity.statickaAPP)
            {
                Intent dochadzkaActivity = new Intent(UpozornenieNaNovu.this, DochadzkaStaticka.class);
                dochadzkaActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dochadzkaActivity);
            }
            else
            {
                Intent mainActivity = new Intent(UpozornenieNaNovu.this, MainActivity.class);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainActivity);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only in static mode is the flag in DochadzkaStaticka cleared before navigating up.
            if (MainActivity.statickaAPP) {
                DochadzkaStaticka.boolPrejInde = false;
            }
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void Aktualizacia(View view)
    {
        // Marked before the download starts so that any pause it causes counts as an intended
        // exit.
        boolPrejInde = true;

        UpdateApp updateApp = new UpdateApp();

        updateApp.setContext(getApplicationContext());
        updateApp.execute(System.getProperty("dochadzka.update.url", "https://downloads.example/Download/dochadzka.txt"));

        txtUpload.setText(getResources().getString(R.string.upload_zaciatok));

        // Disabled and dimmed so the download cannot be started a second time from this screen.
        imgDownload.setEnabled(false);
        imgDownload.setAlpha(.2f);
    }
}
