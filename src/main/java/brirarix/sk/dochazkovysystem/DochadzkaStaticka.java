/*
 * A full-screen attendance screen that shows a live clock, sends the queued movements in
 * clsZdielaneData.pohybyData to the SOAP service, and shows an update notice when the server
 * reports a newer version. Two timers drive it: one posts a clock refresh to the UI thread every
 * second, and the other, starting after 5 s and then once a minute, uploads the queue, reloads the
 * login points and last movements, and checks the version. The static boolPrejInde flag works
 * together with onPause: while it is false and MainActivity.statickaAPP is set, leaving the screen
 * starts it again, so every deliberate route to another screen sets the flag first and a result
 * callback clears it. A wake lock and the keep-screen-on flag are taken in onCreate, and a
 * process-wide crash handler is installed there as well.
 */
package brirarix.sk.dochazkovysystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class DochadzkaStaticka extends AppCompatActivity {

    public static final String ACTION_RUN_PROCEDURE = "brirarix.sk.dochazkovysystem.ACTION_RUN_PROCEDURE";
    public static boolean uzspustene = false;
    private ImageButton imgDochadzka;

    /**
     * Holds the server version number. Aktualizacia writes it on its background thread and reads
     * it in onPostExecute. It keeps its previous value when the network is down or the call
     * throws.
     */
    private int result = -1;
    private TextView txtCAS;
    private TextView txtDatum;
    private TextView txtUpdate;
    private TextView txtINFOprenosserver;
    private ImageView imgUpdate;
    private TextView txtVerzia;
    /**
     * Drives the clock once a second; onDestroy cancels it.
     */
    private Timer myTimer;
    /**
     * Drives the upload and refresh cycle; onDestroy cancels it.
     */
    private Timer webTimer;
    /**
     * A partial lock keeps the CPU running while the display setting is handled by
     * FLAG_KEEP_SCREEN_ON. It is held from onCreate until onDestroy.
     */
    protected PowerManager.WakeLock mWakeLock;


    /**
     * Set to true before opening another screen on purpose, so onPause does not restart this
     * activity; reset to false when the launched screen returns.
     */
    public static boolean boolPrejInde = false;

    /** The default handler in place before this screen's own, and that own one. */
    private static Thread.UncaughtExceptionHandler predoslyHandler, hlasenieChyby;

    /**
     * Used by clicknastavenia to open PinCode and wait for its result.
     */
    ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Any result clears both leave flags, so the next pause reopens this screen;
                    // only an OK result sends queued movements at once.
                    boolPrejInde = false;
                    PinCode.boolPrejInde = false;
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        zapisnaServer();
                    }
                }
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the system bars, so the screen stays full screen.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_title_layout);

        setContentView(R.layout.activity_dochadzka_staticka);


        imgDochadzka = findViewById(R.id.imgDochadzka2);

        txtUpdate = findViewById(R.id.txtUpdate2);
        imgUpdate = findViewById(R.id.imgUpdate2);
        txtUpdate.setVisibility(View.INVISIBLE);
        imgUpdate.setVisibility(View.INVISIBLE);
        txtCAS = findViewById(R.id.txtCAS);
        txtDatum = findViewById(R.id.txtDATUM);
        txtINFOprenosserver = findViewById(R.id.txtINFOprenosserver);

        txtVerzia = findViewById(R.id.txtVerzia2);
        txtVerzia.setText("Verzia programu :" + String.valueOf(MainActivity.verziaINT));

        myTimer = new Timer();
        // TimerTask runs on the timer's own thread, so the work is posted to the UI thread, which
        // is the only thread allowed to change the text views.
        myTimer.schedule(new TimerTask() { // vypis aktualneho casu
            @Override
            public void run() {
                TimerMethod();
            }
        }, 0, 1000);


        //zapis pohybov na server
        webTimer = new Timer();
        // The first run comes 5 s after creation and then every 60 s, so a failed upload is tried
        // again a minute later.
        webTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerWebMethod();
            }
        }, 5000, 60000);

        //PreventScreenSleep

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_KEEP_SCREEN_ON only keeps the display lit while this window is shown; the partial
        // wake lock also keeps the CPU awake for the timers.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        mWakeLock.acquire();


        // Checks the version at once instead of waiting for the first web tick.
        Aktualizacia();
        boolPrejInde = false;


        // Process-wide handler: it tries to write the exception class and message to the server,
        // swallowing every error while doing so, then hands the exception on to the default
        // handler that was in place before this screen's, which ends the app.
        if (Thread.getDefaultUncaughtExceptionHandler() != hlasenieChyby) predoslyHandler = Thread.getDefaultUncaughtExceptionHandler();
        // onCreate installs a new handler each time it runs. The earlier one is remembered only
        // when it is not this class's own, so a recreated screen still hands crashes on to the
        // original default handler and not to itself.
        Thread.setDefaultUncaughtExceptionHandler(hlasenieChyby = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, final Throwable e) {
                try {
                    CitanieNastaveni.OnTaskCompleted vysledekZapisuSQL = new CitanieNastaveni.OnTaskCompleted() {
                        @Override
                        public void onTaskCompleted(String vysledokZapisu) {
                            //do nothing
                        }
                    };

                    // apostrofy sa zdvojuju, aby text chyby nenarusil SQL prikaz
                    String firma = String.valueOf(MainActivity.pinFirma).replace("'", "''");
                    String typChyby = e.getClass().getName().replace("'", "''");
                    // When the message is null, %s formats it as the text null.
                    String textChyby = e.getMessage() == null ? null : e.getMessage().replace("'", "''");
                    String stmt = String.format("INSERT INTO [dbo].[9992_Data] ([CisloFirmy],[Text2],[Text3] ) VALUES ('%s','%s','%s')", firma, typChyby, textChyby);
                    // The reply is ignored; the write is attempted and nothing else depends on it.
                    CitanieNastaveni.ZapisSQL(getApplication(), DochadzkaStaticka.this, stmt, vysledekZapisuSQL);
                } catch (Exception e1) {
                }
                // When no earlier handler was recorded, the exception goes no further than this
                // handler.
                if (predoslyHandler != null) predoslyHandler.uncaughtException(t, e);
            }
        });



    }

    //zabrani opusteniu aplikacie - ak sa neprechadza na inu obrazovku, aktivita sa znovu spusti
    @Override
    protected void onPause() {
        super.onPause();

        // Restarts only when the activity is not finishing, no screen was opened on purpose, and
        // the app runs in static mode. Finishing through finish(), for example when settings
        // return koniec, therefore does not bring the screen back.
        if (!isFinishing() && !boolPrejInde && MainActivity.statickaAPP) {
            Intent intent = new Intent(this, DochadzkaStaticka.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancelling both timers stops them from posting work to a destroyed screen. The wake lock is
     * reference counted, and releasing it when it is not held throws, so isHeld is checked first.
     */
    public void onDestroy() {
        super.onDestroy();
        if (myTimer != null) {
            myTimer.cancel();
            myTimer.purge();
            myTimer = null;
        }
        if (webTimer != null) {
            webTimer.cancel();
            webTimer.purge();
            webTimer = null;
        }
        //PreventScreenSleep
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }


    }

    /**
     * Sets the leave flag before launching PinCode, otherwise the pause caused by the new screen
     * would restart this one. The STATICKA extra tells PinCode it was opened from here.
     */
    public void clicknastavenia(View view) {
        boolPrejInde = true;
        Intent intent = new Intent(DochadzkaStaticka.this, PinCode.class);
        intent.putExtra("STATICKA", true);
        mStartForResult.launch(intent);
    }

    private void TimerWebMethod() {
        this.runOnUiThread(Timer_Web);
    }

    private void TimerMethod() {
        this.runOnUiThread(Timer_Tick);
    }

    /**
     * Runs once a minute on the UI thread. The queue is sent first, then login points and last
     * movements are reloaded, and last the version is checked.
     */
    private Runnable Timer_Web = new Runnable() {
        public synchronized void run() {

            PomocneFunkcie.isLocationEnabled(MainActivity.mojContext);
            zapisnaServer();
            CitanieNastaveni.NacitatBodyPrihlasenia(getApplication(), DochadzkaStaticka.this);
            CitanieNastaveni.NacitajLastPohyby(getApplication(), DochadzkaStaticka.this);
            Aktualizacia();
        }
    };

    private Runnable Timer_Tick = new Runnable() {
        public synchronized void run() {
            // HH gives 24-hour time, so 2 pm shows as 14:00:00; the date uses day.month.year.
            SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss", Locale.US);
            SimpleDateFormat mdformat2 = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
            String tmCas = mdformat.format(Calendar.getInstance().getTime());
            String tmDatum = mdformat2.format(Calendar.getInstance().getTime());

            txtCAS.setText(tmCas);
            txtDatum.setText(tmDatum);

        }
    };

    /**
     * Starts an upload only when the network is available and the queue holds at least one
     * movement. While the task runs, the info text is shown and the attendance button is disabled.
     * onPostExecute undoes both whether or not the upload succeeded.
     */
    private synchronized void zapisnaServer() {
        try {
            if (MainActivity.isNetworkAvailable(getApplication()) && clsZdielaneData.pohybyData != null && clsZdielaneData.pohybyData.length() > 0) {
                BackgroundTask task = new BackgroundTask(this) {


                    @Override
                    public void doInBackground() {
                        CallSoap cSoap = new CallSoap();
                        JSONArray davka = clsZdielaneData.pohybyData;
                        int pocet = davka.length();

                        // The whole queue is sent as one JSON array string.
                        String vysledok = cSoap.createDavka(davka.toString());
                        // A reply containing error in any letter case leaves the queue untouched,
                        // so the same movements are sent again on the next tick.
                        if (vysledok.toLowerCase().contains("error")) return;

                        // The queue is replaced only after a successful reply; movements added
                        // while the upload was running stay in it.
                        clsZdielaneData.pohybyData = new JSONArray();
                        // Copies only the entries beyond the snapshot count. If three movements
                        // were sent and two more arrived in the same array meanwhile, length is 5,
                        // so indexes 3 and 4 are kept.
                        for (int i = pocet; i < davka.length(); i++) clsZdielaneData.pohybyData.put(davka.opt(i));



                    }

                    @Override
                    public void onPostExecute() {
                        txtINFOprenosserver.setVisibility(View.INVISIBLE);
                        lockTlacidla(false);
                    }
                };
                task.execute();

                // These lines run on the UI thread right after the task is started, before it
                // finishes.
                txtINFOprenosserver.setVisibility(View.VISIBLE);
                txtINFOprenosserver.setText("PRENOS DAT NA SERVER ...........");
                lockTlacidla(true);
            }
        } catch (Exception ex) {
            // Only errors raised while starting the upload reach this toast.
            Toast.makeText(this, "CHYBA:" + ex.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Leaving this method empty makes the back button do nothing.
     */
    @Override
    public void onBackPressed() { // tlacidlo spat je zablokovane

    }

    /**
     * Checks the administrator in OverAdmina first. On OK, settings open with the leave flag still
     * set; any other result clears it, so the screen guards itself again.
     */
    ActivityResultLauncher<Intent> mAdminAPP = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        mSettingAPP.launch(new Intent(getApplicationContext(), SettingsActivity.class));
                    } else {
                        boolPrejInde = false;
                    }
                }
            });

    /**
     * Sets the leave flag before opening the admin check so onPause does not restart this screen.
     */
    public void settingAPP(View v) {
        boolPrejInde = true;
        mAdminAPP.launch(new Intent(this, OverAdmina.class));

    }

    /**
     * On OK, clears the leave flag, reloads the centre name from preferences, and reloads the
     * data.
     */
    ActivityResultLauncher<Intent> mSettingAPP = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        boolPrejInde = false;
                        MainActivity.strediskoNazov = PreferenceManager.getDefaultSharedPreferences(MainActivity.mojContext).getString("nazovstrediska", "");

                        // Even when koniec is true and finish is called, the two reloads below
                        // still run.
                        final boolean koniec = data.getBooleanExtra("koniec", false);
                        if (koniec) {
                            finish();
                        }
                        CitanieNastaveni.NacitatBodyPrihlasenia(getApplication(), DochadzkaStaticka.this);
                        CitanieNastaveni.NacitajLastPohyby(getApplication(), DochadzkaStaticka.this);


                    }
                }
            });

    private void Aktualizacia() {

        BackgroundTask task = new BackgroundTask(this) {

            @Override
            public synchronized void doInBackground() {
                if (MainActivity.isNetworkAvailable(getApplication())) {
                    try {
                        CallSoap soap = new CallSoap();
                        result = soap.verziaInt();
                        if (result == -1) return;


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public synchronized void onPostExecute() {


                // Example: server 57 and app 56 show the notice; an equal or lower value, or a
                // failed read left at -1, hides it.
                if (result > MainActivity.verziaINT) {

                    txtUpdate.setVisibility(View.VISIBLE);
                    imgUpdate.setVisibility(View.VISIBLE);
                } else {

                    txtUpdate.setVisibility(View.INVISIBLE);
                    imgUpdate.setVisibility(View.INVISIBLE);
                }
            }
        };
        task.execute();
    }

    /**
     * Sets the leave flag so that opening the update screen does not trigger a restart from
     * onPause.
     */
    public synchronized void startAktualizacia(View v) {
        boolPrejInde = true;
        Intent prejdi = new Intent(getApplicationContext(), UpozornenieNaNovu.class);
        this.startActivity(prejdi);
    }


    /**
     * true disables the attendance button and dims it to 0.2 alpha; false enables it at full
     * opacity.
     */
    private synchronized void lockTlacidla(boolean stav) {
        imgDochadzka.setEnabled(!stav);
        if (!stav)
            imgDochadzka.setAlpha(1.0f);
        else
            imgDochadzka.setAlpha(0.2f);
    }

}
