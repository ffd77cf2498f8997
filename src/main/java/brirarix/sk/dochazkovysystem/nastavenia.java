/*
 * Settings screen that shows toolbar_title_layout as its action bar title, then its own layout.
 */
package brirarix.sk.dochazkovysystem;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class nastavenia extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();//set custom title of this activity
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the default title is
        // hidden and only the custom view shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.toolbar_title_layout);
        setContentView(R.layout.activity_nastavenia);
    }
}
