/*
 * Records an arrival or a departure for the worker whose PIN arrives in the launching intent.
 * onCreate picks the direction from the info text, starts the camera, keeps the device awake and
 * schedules a 5-second timer that calls clickZapis on the UI thread, as if the user had tapped.
 * clickZapis builds a movement record with the timestamp, location and photo, appends it to the
 * shared movement array, replaces the worker's last-state entry, saves, and shows the worker's
 * name. A second, 2-second timer then returns RESULT_OK and finishes, with boolPrejInde set first
 * so onPause does not reopen the attendance screen.
 */
package brirarix.sk.dochazkovysystem;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PrichodOdchod extends AppCompatActivity
{
    private Timer timer;
    private Timer myTimer;
    /**
     * True for an arrival and false otherwise; it decides whether the records carry movement code
     * "1" or "0".
     */
    private boolean boolPrichodOdchod;
    public static final String INFOTEXT = "infotext";
    public static final String PINTEXT = "";
    String infotext;
    private String pinKOD;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prichod_odchod);

        PhotoCaptureApp.rotation = getWindowManager().getDefaultDisplay().getRotation();
        photoCaptureApp.initializeCamera();

        txtInfo = findViewById(R.id.txtInfo2);
        potvrdenie = findViewById(R.id.imgPRICHODodchod);

        Intent intent = getIntent();
        infotext = intent.getStringExtra(INFOTEXT);
        pinKOD = intent.getStringExtra(PINTEXT);

        txtInfo.setText(infotext);

        // Only the exact text "PRICHOD" selects an arrival; any other value, including a different
        // letter case, is treated as a departure.
        if (infotext.equals("PRICHOD"))
        {
            potvrdenie.setImageResource(R.drawable.vstup);
            boolPrichodOdchod = true;
        }
        else
        {
            potvrdenie.setImageResource(R.drawable.vystup);
            boolPrichodOdchod = false;
        }

        // The screen flag plus a partial wake lock keep the display on and the CPU running while
        // the timers wait.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        mWakeLock.acquire();

        // The first run comes after 5000 ms. The runnable cancels the timer on that run, and
        // clickZapis cancels it again, so the 5000 ms period does not produce repeated recordings.
        timer = new Timer();

        timer.schedule(
                new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        timClickMethod();
                    }
                },

                5000,
                5000
        );
    }

    /**
     * Runs on the UI thread. A throwaway View is passed because clickZapis never reads its
     * argument.
     */
    private Runnable timer_tickClick = new Runnable() {
        @Override
        public void run() {

            timer.cancel();
            View view = new View(getApplicationContext());
            clickZapis(view);

        }
    };

    PhotoCaptureApp photoCaptureApp = new PhotoCaptureApp();

    TextView txtInfo;
    ImageView potvrdenie;


    private void timClickMethod()
    {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.

        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(timer_tickClick);
    }

    /**
     * Set just before finish() so that onPause treats the exit as intended.
     */
    boolean boolPrejInde;

    protected PowerManager.WakeLock mWakeLock;

    @Override
    protected void onPause()
    {
        super.onPause();

        // If the activity is paused without finishing and without an intended exit while in static
        // mode, DochadzkaStaticka is brought back. FLAG_ACTIVITY_CLEAR_TOP removes the activities
        // above it if it is already in the task.
        if(!(isFinishing()) && ! boolPrejInde && MainActivity.statickaAPP)
        {
            if(MainActivity.statickaAPP) {
                Intent dochadzkaActivity = new Intent(PrichodOdchod.this, DochadzkaStaticka.class);
                dochadzkaActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dochadzkaActivity);
            }else {
                Intent mainActivity = new Intent(PrichodOdchod.this, MainActivity.class);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainActivity);
            }
        }
    }

    /**
     * This is both the tap handler and the timer target. The steps are: build the record, append
     * it, update the last state, save, confirm on screen, then schedule the return.
     */
    public void clickZapis(View view)
    {
        // Cancelling first stops a pending automatic run from recording a second time after a
        // manual tap.
        timer.cancel();

        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(Calendar.getInstance().getTime());

        // Without a known location both coordinates stay empty. Example: mobile mode gives ";",
        // and static mode with an empty strediskoNazov gives "staticka;;". With location 48.1 /
        // 17.1, mobile mode gives "48.1;17.1".
        String actualLatitude = "";
        String actualLongtitude = "";

        if (MainActivity.actualnaLocation != null)
        {
            actualLatitude = String.valueOf(MainActivity.actualnaLocation.getLatitude());
            actualLongtitude = String.valueOf(MainActivity.actualnaLocation.getLongitude());
        }

        String gpsMiesto = "";

        if(!MainActivity.statickaAPP)
        {
            gpsMiesto = actualLatitude + ";" + actualLongtitude;
        }
        else
        {
            gpsMiesto = (!MainActivity.strediskoNazov.isEmpty() ? MainActivity.strediskoNazov : "staticka")
                    + ";" + actualLatitude + ";" + actualLongtitude;
        }

        DataPohyb dataPohyb;
        LastPohyb poslednyPohyb;

        // The two branches differ only in the movement code "1" or "0" written into both records.
        if(boolPrichodOdchod)
        {
            dataPohyb = new DataPohyb(MainActivity.pinFirma, pinKOD,
                    "1", currentDateTimeString, gpsMiesto, Integer.valueOf(MainActivity.najblizsicisloBodu),
                    photoCaptureApp.foto);

            poslednyPohyb = new LastPohyb(pinKOD, "1",currentDateTimeString);

            clsZdielaneData.pohybyData.put(dataPohyb.getJsonObject());
        }
        else
        {
            dataPohyb = new DataPohyb(MainActivity.pinFirma, pinKOD,
                    "0", currentDateTimeString, gpsMiesto, Integer.valueOf(MainActivity.najblizsicisloBodu),
                    photoCaptureApp.foto);

            clsZdielaneData.pohybyData.put(dataPohyb.getJsonObject());

            poslednyPohyb = new LastPohyb(pinKOD, "0", currentDateTimeString);
        }

        //Vyhladam index realneho stavu
        int idxPoslednyStav = clsZdielaneData.GetIndexPoslednyStav("KODPRACOVNIK", pinKOD);

        //Ak existuje idx tak priradim aktualny stav
        //ak nie zapisem

        //Vyhladam aby som musel dat info na obrazovke
        int idxPlanRozdelenie = clsZdielaneData.GetIndexplanRozdelenie("KODPRACOVNIK", pinKOD);

        String strMeno = "";
        String strPriezvisko = "";
        String strTitul = "";

        // An index of -1 means the worker is not in the plan, so the name, surname and title stay
        // empty in the confirmation text.
        if(idxPlanRozdelenie != -1)
        {
            JSONObject planrozObject = null;
            try
            {
                planrozObject = clsZdielaneData.planRozdelenie.getJSONObject(idxPlanRozdelenie);
                strPriezvisko = planrozObject.getString("Priezvisko");
                strMeno = planrozObject.getString("Meno");

                // A JSON null read through getString comes back as the text "null", which is shown
                // as an empty title. If a key is missing, the JSONException leaves the fields that
                // were not yet read empty.
                if(!planrozObject.getString("TITUL").equals("null"))
                {
                    strTitul = planrozObject.getString("TITUL");
                }
                else
                {
                   strTitul ="";
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }


        // The array keeps one entry per worker: an existing entry is removed and the new one is
        // appended, so it moves to the end.
        if (idxPoslednyStav == -1)
        {
            clsZdielaneData.poslednyStav.put(poslednyPohyb.getJsonObject());
        }
        else
        {
            clsZdielaneData.poslednyStav.remove(idxPoslednyStav);
            clsZdielaneData.poslednyStav.put(poslednyPohyb.getJsonObject());
        }

        // Saving runs only after both shared arrays have been updated, so both changes are stored
        // together.
        clsZdielaneData.SaveData();

        //Povedzme, ze sa prihlasenie podarilo
        //POTVRDENIE

        potvrdenie.setEnabled(false);
        // Disabled and dimmed so the confirmation image cannot be used again during the 2-second
        // confirmation.
        potvrdenie.setAlpha(.2f);

        txtInfo.setText(strPriezvisko + " " + strMeno + " " + strTitul + " Čas:" + currentDateTimeString);

        // After 2000 ms, Timer_Tick runs on the UI thread and closes the screen.
        myTimer = new Timer();

        myTimer.schedule(

                new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        TimerMethod();
                    }
                },

                2000,
                2000
        );
    }

    /**
     * Cancels the repeat, returns RESULT_OK with extra "odoslane"="OK" to the caller, and marks
     * the exit as intended before finishing.
     */
    private Runnable Timer_Tick = new Runnable() {
        @Override
        public void run() {
            myTimer.cancel();
            Intent intent = new Intent();
            intent.putExtra("odoslane", "OK");
            setResult(RESULT_OK, intent);
            boolPrejInde = true;
            finish();
        }
    };

    private void TimerMethod() {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.

        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();
    }

    /**
     * Back does nothing, so the screen closes only through the timers.
     */
    @Override
    public void onBackPressed()
    {
        // Navrat spat je zablokovany
    }
}
