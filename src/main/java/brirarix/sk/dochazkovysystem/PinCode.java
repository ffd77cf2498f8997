/*
 * Builds a PIN from digit presses and checks it against the shared work plan. It then either
 * returns the worker's planned point to the caller, or starts PrichodOdchod with the direction
 * taken from the worker's last recorded movement. PrichodOdchod's OK result is passed through
 * unchanged to this screen's caller. The static boolPrejInde flag links the exit paths to onPause:
 * each path that leaves on purpose sets it first, so in static mode only an unplanned pause brings
 * the kiosk screen back.
 */
package brirarix.sk.dochazkovysystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * Keypad for the worker's PIN. With the extra PINMAPY it returns the worker's planned point as
 * "kdeist"; otherwise it opens PrichodOdchod for an arrival or a departure and hands its result on.
 */
public class PinCode extends AppCompatActivity {

    /**
     * True while this screen is left on purpose, so onPause does not reopen the attendance screen.
     */
    public static boolean boolPrejInde = false;

    private static final int[] KLAVESY = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};

    private TextView txtPin;
    private String pin = "";

    /**
     * Registered as a field so it exists before the activity starts, as the result API requires.
     * Only RESULT_OK is passed on; after a cancel this screen stays open with the entered PIN
     * still in place.
     */
    ActivityResultLauncher<Intent> mPrichodOdchod = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK, result.getData());
                        finish();
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.toolbar_title_layout);
        setContentView(R.layout.activity_pin_code);

        txtPin = findViewById(R.id.txtInfo);
        for (int klavesa : KLAVESY) {
            findViewById(klavesa).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The digit comes from the button's label, not from its place in KLAVESY, and
                    // the PIN has no length limit.
                    pin += ((Button) view).getText();
                    txtPin.setText(pin);
                }
            });
        }
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                potvrdPin();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolPrejInde = true;
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    private void potvrdPin() {
        int idxPlan = clsZdielaneData.GetIndexplanRozdelenie("KODPRACOVNIK", pin);
        // An empty PIN and one missing from the plan (lookup gives -1) both clear the entry; for
        // example "1234" with no such worker shows the toast and leaves an empty field.
        if (pin.isEmpty() || idxPlan == -1) {
            Toast.makeText(this, R.string.wrong_pin, Toast.LENGTH_LONG).show();
            pin = "";
            txtPin.setText(pin);
            return;
        }
        JSONObject pracovnik = clsZdielaneData.planRozdelenie.optJSONObject(idxPlan);
        // Set before finishing or launching, so the onPause that follows does not start the kiosk
        // screen.
        boolPrejInde = true;

        if (getIntent().getBooleanExtra("PINMAPY", false)) {
            Intent data = new Intent();
            data.putExtra("PINMAPY", true);
            data.putExtra("kdeist", pracovnik.optString("poslednybod"));
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }

        // the last state "1" means the worker has arrived, so this entry is a departure
        int idxStav = clsZdielaneData.GetIndexPoslednyStav("KODPRACOVNIK", pin);
        // A worker with no recorded state (index -1) gets PRICHOD.
        boolean prisiel = idxStav != -1
                && "1".equals(clsZdielaneData.poslednyStav.optJSONObject(idxStav).optString("LAST_POHYB"));
        Intent intent = new Intent(this, PrichodOdchod.class);
        intent.putExtra(PrichodOdchod.INFOTEXT, prisiel ? "ODCHOD" : "PRICHOD");
        intent.putExtra(PrichodOdchod.PINTEXT, pin);
        mPrichodOdchod.launch(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing screen, a planned exit or mobile mode starts nothing; CLEAR_TOP brings an
        // existing kiosk screen back and closes the screens above it.
        if (!isFinishing() && !boolPrejInde && MainActivity.statickaAPP) {
            Intent intent = new Intent(this, DochadzkaStaticka.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
