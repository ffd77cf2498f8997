package brirarix.sk.dochazkovysystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Admin settings: company code ("signature"), static mode ("staticka") and the site name
 * ("nazovstrediska"). Leaving returns RESULT_OK; the button vypnut also asks the kiosk to close.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.vypnut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vrat(true);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        vrat(false);
        return true;
    }

    @Override
    public void onBackPressed() {
        vrat(false);
    }

    private void vrat(boolean koniec) {
        // a company code set for the first time is used at once
        MainActivity.nacitejPinFirmy();
        Intent data = new Intent();
        data.putExtra("koniec", koniec);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }
    }
}
