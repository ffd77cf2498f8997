/*
 * Drives the main attendance screen. A one-second Timer posts Timer_Tick to the UI thread to
 * refresh the clock and date, and every 61st tick it uploads queued movements, reloads points and
 * last movements, and checks the server version. The location listener feeds poslednipozice, which
 * sets the GPS icon and jeGPS from fix accuracy, then kontrolaPolohyPreIdentifikaciu picks the
 * nearest stored point and enables the attendance button only with a good fix. State is shared
 * through static fields, and mojContext must be set before any method reads preferences. Three
 * result launchers chain the PIN, admin and settings screens back into uploading, navigating or
 * reloading.
 */
package brirarix.sk.dochazkovysystem;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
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
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    /**
     * Server version number written by Aktualizacia; it stays -1 until a call succeeds, and -1 is
     * never greater than verziaINT, so the update hint stays hidden.
     */
    public int result=-1;
    private TextView txtNablizssiBod, txtCAS, txtDatum, txtINFOprenosserver, txtVzdialenost;

    /**
     * True only while the last known GPS fix is more accurate than 80 m; it decides whether the
     * attendance button is enabled at start and after each position check.
     */
    private boolean jeGPS=false;




    /**
     * Counts Timer_Tick runs; with the 1000 ms period a value above 60 means roughly a minute has
     * passed and a sync is due.
     */
    public static int casUPDATE=0;
    /**
     * Distance to the nearest point as given by clsNavigacia.vzdialenost; Double.MAX_VALUE means
     * no point has been compared yet.
     */
    public static double najblizsia=Double.MAX_VALUE;
    /**
     * najblizsicisloBodu holds the POPIS of the nearest point, or "-1" when none was chosen;
     * pinFirma comes from the "signature" preference, and an empty value skips loading and
     * uploading.
     */
    public static String najblizsicisloBodu="-1",pinFirma;
    /**
     * Application context kept in a static so the static nacitejPinFirmy can reach the default
     * preferences.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mojContext;

    /**
     * Last point for which shared data was saved, so SaveData runs only when the nearest point
     * changes.
     */
    public static String predoslynablizsicisloBodu="";


    private ImageButton imgDochadzka;
    private ImageView imgGPSstatus;
    private TextView txtVerzia,txtUpdate;
    private ImageView imgUpdate;
    /**
     * Read from the "staticka" preference in spustiStaticku; true switches the app to the
     * DochadzkaStaticka screen.
     */
    public static boolean statickaAPP;
    public static String strediskoNazov="";
    /**
     * Latest GPS fix, shared with other classes and used for distance computation.
     */
    public static Location actualnaLocation;
    /**
     * Compared against the server's version in Aktualizacia; a larger server number shows the
     * update hint.
     */
    public static int verziaINT=11;


    /**
     * Replaced by spustiStaticku, so onDestroy cancels whichever timer is current.
     */
    private Timer myTimer;
    private LocationListener locListener;
    private LocationManager locManager;

    /**
     * Partial wake lock acquired in onCreate and released in onDestroy only if still held.
     */
    protected PowerManager.WakeLock mWakeLock;


    /**
     * Runs on the UI thread because it writes TextViews; TimerMethod posts it from the timer
     * thread.
     */
    private Runnable Timer_Tick = new Runnable()
    {
        public synchronized void run()
        {
            SimpleDateFormat sdfCas = new SimpleDateFormat("HH:mm:ss", Locale.US);
            SimpleDateFormat sdfDatum = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

            String cas=sdfCas.format(Calendar.getInstance().getTime());
            String datum=sdfDatum.format(Calendar.getInstance().getTime());
            txtCAS.setText(cas);
            txtDatum.setText(datum);

            // Example: from 0, the 61st tick makes the counter 61, which is above 60, so it resets
            // to 0 and the sync runs; the next sync follows 61 ticks later.
            MainActivity.casUPDATE++;
            if (MainActivity.casUPDATE > 60)
            {
                MainActivity.casUPDATE=0;
                // The upload starts before the reloads, so queued movements are handed to the
                // server before fresh data is fetched.
                zapisnaServer();
                CitanieNastaveni.NacitatBodyPrihlasenia(getApplication(),MainActivity.this);
                CitanieNastaveni.NacitajLastPohyby(getApplication(),MainActivity.this);
                Aktualizacia();
            }
        }
    };








    /**
     * Receives OverAdmina's answer: RESULT_OK, which OverAdmina sends only for an administrator
     * role, opens SettingsActivity through mSettingAPP; any other result does nothing.
     */
    ActivityResultLauncher<Intent> mAdminAPP = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>(){
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent ii=  new Intent(getApplicationContext(),SettingsActivity.class);
                        mSettingAPP.launch(ii);
                    }
                }
            });

    /**
     * Shared by clicknastavenia and mapyClick, both of which start PinCode. When the returned
     * extras carry PINMAPY true, the point named by "kdeist" is looked up and opened for
     * navigation; otherwise a RESULT_OK starts an upload of queued movements.
     */
    ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>(){
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        Bundle dataX=data.getExtras();
                        Boolean PIN=dataX.getBoolean("PINMAPY",false);
                        if (PIN)
                        {
                            String kdeIST=dataX.getString( "kdeist","");
                            if (!kdeIST.isEmpty())
                            {
                                // A negative index is treated as not found, and no map opens.
                                int indexBodu=clsZdielaneData.GetIndexPrihlasenieBody("POPIS",kdeIST);
                                if (indexBodu>-1)
                                {
                                    try {
                                        JSONObject jsonData=clsZdielaneData.prihlasenieBody.getJSONObject(indexBodu);
                                        Uri gmmIntentUri;
                                        double lat = jsonData.getDouble("lat");
                                        double lng = jsonData.getDouble("lng");
                                        // Example: lat 48.1234 and lng 17.5 under a decimal-comma
                                        // locale format as "q=48,12340000;17,50000000"; the two
                                        // replacements turn this into "q=48.12340000,17.50000000".
                                        String mapaurl = String.format("google.navigation:q=%.8f;%.8f",lat,lng);
                                        // decimal commas become dots, then the separator becomes the comma between lat and lng
                                        mapaurl=mapaurl.replace(",",".");
                                        mapaurl=mapaurl.replace(";",",");
                                        gmmIntentUri = Uri.parse(mapaurl);
                                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                        // Restricts the intent to the Google Maps app rather than
                                        // letting the user choose.
                                        mapIntent.setPackage("com.google.android.apps.maps");
                                        startActivity(mapIntent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        else
                        {
                            MainActivity.this.zapisnaServer();
                        }

                    }
                }
            });


    /**
     * After settings return RESULT_OK with a firm PIN present, points and last movements are
     * reloaded and static mode is re-evaluated, which may open DochadzkaStaticka.
     */
    ActivityResultLauncher<Intent> mSettingAPP = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>(){
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (!MainActivity.pinFirma.isEmpty()) {
                            CitanieNastaveni.NacitatBodyPrihlasenia(getApplication(), MainActivity.this);
                            CitanieNastaveni.NacitajLastPohyby(getApplication(), MainActivity.this);
                            spustiStaticku();
                        }

                    }
                }
            });




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Replaces the default title with a custom toolbar layout.
        actionBar.setCustomView(R.layout.toolbar_title_layout);

        // Must come before nacitejPinFirmy and spustiStaticku, which read preferences through this
        // static context.
        mojContext = getApplicationContext();
        setContentView(R.layout.activity_main);

        txtUpdate=findViewById(R.id.txtUpdate);
        imgUpdate=findViewById(R.id.imgUpdate);
        // The update hints stay hidden until Aktualizacia reports a newer server version.
        txtUpdate.setVisibility(View.INVISIBLE);
        imgUpdate.setVisibility(View.INVISIBLE);


        txtVzdialenost = findViewById(R.id.txtVzdialenostOdciela);
        txtNablizssiBod = findViewById(R.id.txtNablizssiBod);
        txtCAS=findViewById(R.id.txtCAS);
        txtDatum=findViewById(R.id.txtDATUM);
        txtINFOprenosserver=findViewById(R.id.txtINFOprenosserver);
        txtVerzia=findViewById(R.id.txtVerzia);
        txtVerzia.setText("Verzia programu :" + String.valueOf(verziaINT));

        // Asks for location access when neither location right is held; the listener can then
        // start from onRequestPermissionsResult once the user answers.
        testpouzitiaGPS();
        nacitejPinFirmy();
        locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locManager == null) {
            finish();
        }



        imgDochadzka=findViewById(R.id.imgDochadzka);
        // Starts disabled because jeGPS is false until a fix under 80 m arrives.
        imgDochadzka.setEnabled(jeGPS);

        imgGPSstatus=findViewById(R.id.imgStatusgps);
        // The tag mirrors the shown drawable id, because the ImageView cannot report it;
        // onSaveInstanceState stores this tag.
        imgGPSstatus.setTag(R.drawable.cancel2);
        // On recreation only the GPS icon is restored. On a fresh start the shared data is
        // initialised and loaded, and the last nearest point comes from lastSetting; a missing key
        // leaves the defaults.
        if (savedInstanceState != null )
        {

            int imgGPS = savedInstanceState.getInt("imgGPS");
            imgGPSstatus.setImageResource(imgGPS);
            imgGPSstatus.setTag(imgGPS);
        }
        else
        {
            clsZdielaneData.inicializacia();
            clsZdielaneData.LoadData();
            try {
                najblizsia = clsZdielaneData.lastSetting.getDouble("najblizsia");
                najblizsicisloBodu = clsZdielaneData.lastSetting.getString("najblizsicisloBodu");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The fix passed to onLocationChanged is not used; poslednipozice reads the last known GPS
        // location instead, and any exception is shown as a toast rather than ending the callback.
        locListener = new LocationListener() {
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.e("","");
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }

            synchronized public void onLocationChanged(Location loc)
            {
                try {
                    MainActivity.actualnaLocation = poslednipozice();
                }
                catch (Throwable ex)
                {
                    Toast toast= Toast.makeText(getApplicationContext(),"Nastala chyba. " +  ex.getMessage(),Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
                    toast.show();
                }
            }
        };
        // Registers for GPS updates only when a location right is already held; otherwise it does
        // nothing here.
        spustiLisenerGPS();
        //aktualizacia casu
        this.myTimer = new Timer();
        myTimer.schedule(new TimerTask()
        {
            @Override
            public void run() {
                TimerMethod();
            }
        }, 0, 1000);

        // Initial sync, done only when a firm PIN is configured; any exception from loading or
        // uploading is swallowed.
        try
        {
            if (!pinFirma.isEmpty())
            {
                CitanieNastaveni.NacitatBodyPrihlasenia(getApplication(),this);
                CitanieNastaveni.NacitajLastPohyby(getApplication(),this);
                zapisnaServer();
            }
        }
        catch (Exception ex)
        {

        }


        // The screen stays on, and the partial wake lock keeps the CPU running so the timer and
        // GPS keep working.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        assert pm != null;
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyApp::MyWakelockTag");
        mWakeLock.acquire();


        // spustiStaticku cancels the timer started above and, except when it opens the static
        // screen, schedules a new one.
        Aktualizacia();
        spustiStaticku();
    }

    private void TimerMethod()
    {
        //This method is called directly by the timer and runs in the same thread as the timer.
        //We call the method that will work with the UI through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick);
    }


    /**
     * Stores the drawable id kept in the icon's tag; the cast works because every code path sets
     * the tag to an int resource id.
     */
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState)
    {
        savedInstanceState.putInt("imgGPS",(int)imgGPSstatus.getTag());
        super.onSaveInstanceState(savedInstanceState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }



    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops GPS updates, the clock timer and the wake lock, so nothing keeps ticking after the
        // activity is gone.
        if (locManager != null) locManager.removeUpdates(locListener);
        myTimer.cancel();
        if (mWakeLock.isHeld()) mWakeLock.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // a location right granted now starts the GPS listener at once
        spustiLisenerGPS();
    }


    /**
     * Returns the last known GPS location, or null when there is none or when location rights are
     * missing, in which case it requests them. It sets the icon and jeGPS from accuracy, then
     * always re-runs the nearest-point check.
     */
    synchronized private Location poslednipozice()
    {
        locManager.getAllProviders();
        Location loc = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}
                        ,1);
            }
            else
            {
                loc = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } else {
            loc = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (loc!=null)
        {
            actualnaLocation=loc;
            // Example: accuracy 35 m shows confirm and sets jeGPS true; 80 m or more shows cancel2
            // and sets it false.
            if (loc.getAccuracy()>=80) //pokial je chyba aspon 80m je to neplatne
            {
                imgGPSstatus.setImageResource(R.drawable.cancel2);
                imgGPSstatus.setTag(R.drawable.cancel2);
                jeGPS = false;
            }
            else
            {
                imgGPSstatus.setImageResource(R.drawable.confirm);
                imgGPSstatus.setTag(R.drawable.confirm);
                jeGPS = true;
            }
        }
        else
        {
            imgGPSstatus.setImageResource(R.drawable.cancel2);
            imgGPSstatus.setTag(R.drawable.cancel2);
            jeGPS = false;
        }
        // Runs even without a new fix; the check reads the static actualnaLocation, which the
        // non-null branch above has just set.
        kontrolaPolohyPreIdentifikaciu();
        return loc;
    }

    /**
     * Linear scan over prihlasenieBody that computes each point's distance from actualnaLocation
     * with clsNavigacia.Azimut and keeps the smallest. Each new minimum is also written into
     * lastSetting. Example: distances 120, 45 and 300 pick the second point after two writes. An
     * entry missing lat, lng or POPIS is skipped through the JSONException.
     */
    synchronized private void kontrolaPolohyPreIdentifikaciu()
    {
        double akt_najlizsia;
        JSONObject jsonData;

        // the nearest point is sought anew at each fix
        najblizsia = Double.MAX_VALUE;
        for (int i = 0; i < clsZdielaneData.prihlasenieBody.length(); i++)
        {
            clsNavigacia nav = new clsNavigacia();
            try {
                jsonData = (JSONObject) clsZdielaneData.prihlasenieBody.get(i);
                double lat = jsonData.getDouble("lat");
                double lng = jsonData.getDouble("lng");
                String popis = jsonData.getString("POPIS");
                nav.Azimut(actualnaLocation.getLatitude(), actualnaLocation.getLongitude(), lat, lng);
                akt_najlizsia = nav.vzdialenost;
                if (akt_najlizsia < najblizsia)
                {
                    najblizsicisloBodu = popis;
                    najblizsia = akt_najlizsia;
                    if (najblizsicisloBodu != null) {
                        clsZdielaneData.lastSetting.put("najblizsicisloBodu", najblizsicisloBodu);
                    }
                    clsZdielaneData.lastSetting.put("najblizsia", najblizsia);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // "-1" means no point has ever been chosen, so only the distance text is cleared and the
        // button state is left as it is.
        if (!najblizsicisloBodu.equals("-1"))
        {
            // Fills the lbl_najblizsi_bod format string with the distance to the chosen point.
            txtVzdialenost.setText(String.format(getResources().getText(R.string.lbl_najblizsi_bod).toString(), najblizsia));
            txtNablizssiBod.setText(najblizsicisloBodu);
            if (!najblizsicisloBodu.equals(predoslynablizsicisloBodu))
            {
                clsZdielaneData.SaveData();
                predoslynablizsicisloBodu = najblizsicisloBodu;
            }
            // The attendance button is enabled only when the current fix is accurate enough.
            lockTlacidla(!jeGPS);
        }
        else
        {
            txtVzdialenost.setText("");
        }
    }




    /**
     * An empty result means no firm is configured; callers test pinFirma.isEmpty() before loading
     * or uploading.
     */
    public synchronized static void nacitejPinFirmy()
    {
        final SharedPreferences spref= PreferenceManager.getDefaultSharedPreferences(mojContext);
        pinFirma=spref.getString("signature","");
    }



    /**
     * Integer division truncates toward zero, so 47 hours gives 1 day, and an earlier toDate gives
     * a negative count; either date null gives 0.
     */
    public static int getDaysDifference(Date fromDate,Date toDate)
    {
        if(fromDate==null||toDate==null)
            return 0;

        return (int)( (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Example: 119 minutes apart gives 1 hour; the result is negative when toDate precedes
     * fromDate.
     */
    public static int getHoursDifference(Date fromDate,Date toDate)
    {
        if(fromDate==null||toDate==null)
            return 0;

        return (int)( (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60));
    }

    /**
     * Example: 90 seconds apart gives 1 minute; fractions are dropped by the integer division.
     */
    public static int getMinutesDifference(Date fromDate, Date toDate)
    {
        if(fromDate==null||toDate==null)
            return 0;

        return (int)((toDate.getTime() - fromDate.getTime()) / (1000*60));
    }



    /**
     * True disables the attendance button and dims it to 20% opacity; false enables it at full
     * opacity.
     */
    synchronized private void lockTlacidla(boolean bLock)
    {
        imgDochadzka.setEnabled(!bLock);

        if (!bLock) imgDochadzka.setAlpha(1f);
        else imgDochadzka.setAlpha(0.2f);
    }

    /**
     * On API 23 and above it needs an active network with a Wi-Fi, cellular, Ethernet or Bluetooth
     * transport. Below that it uses the deprecated NetworkInfo connection flag. In neither case is
     * actual internet reachability tested.
     */
    public static Boolean isNetworkAvailable(Application x)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) x.getSystemService(CONNECTIVITY_SERVICE);
        assert connectivityManager != null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return (false);
            }
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (nc == null)
                return (false);
            return (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return (false);
        }
        return (activeNetworkInfo.isConnected());
    }

    private void spustiLisenerGPS()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                try
                {
                    // Requests updates every 10000 ms with no minimum distance; any exception is
                    // swallowed, so the listener may silently not be registered.
                    locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, locListener);
                }
                catch (Exception ex)
                {

                }
            }
        }
        else
        {
            try
            {
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, locListener);
            }
            catch (Exception ex)
            {

            }
        }
    }

    /**
     * PinCode is opened without PINMAPY, so a RESULT_OK in mStartForResult starts an upload.
     */
    public void clicknastavenia(View view)
    {
        PinCode.boolPrejInde=false;
        Intent i=  new Intent(this,PinCode.class);
        mStartForResult.launch(i);
    }
    /**
     * Opens the admin check; only a confirmed administrator reaches the settings screen.
     */
    public void settingAPP(View view)
    {
        Intent i=  new Intent(this,OverAdmina.class);
        mAdminAPP.launch(i);
    }
    /**
     * Uses request code 1, like the other permission requests here; onRequestPermissionsResult
     * ignores the code, so any answer retries the GPS listener.
     */
    public void testpouzitiaGPS()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this,
                        new String[]
                                {
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE}
                        ,1);
            }
        }
    }
    /**
     * Starts an upload only when a network is available and movements are queued. While it runs,
     * the banner shows and the button is locked. A response containing "error" in any letter case
     * leaves the queue unchanged; any other response replaces the queue and saves it.
     */
    synchronized private void zapisnaServer()
    {
        try
        {
            if (isNetworkAvailable(getApplication()))
            {
                if (clsZdielaneData.pohybyData!=null && clsZdielaneData.pohybyData.length()>0)
                {
                    new BackgroundTask(this)
                    {
                        public void doInBackground()
                        {
                            JSONArray davka = clsZdielaneData.pohybyData;
                            // The count is taken before the upload, but davka is the same array
                            // the queue uses. Example: with 5 queued and 2 added meanwhile,
                            // davka.length() is 7, so entries 5 and 6 are kept.
                            int pocet = davka.length();
                            String klient = davka.toString();
                            CallSoap soap = new CallSoap();
                            String vysledok = soap.createDavka(klient);
                            if (vysledok.toLowerCase().contains("error"))
                            {

                                return;
                            }
                            clsZdielaneData.pohybyData = new JSONArray();
                            // movements added while the upload ran stay queued
                            for (int i = pocet; i < davka.length(); i++) clsZdielaneData.pohybyData.put(davka.opt(i));
                            clsZdielaneData.SaveData();
                        }
                        public void onPostExecute()
                        {
                            txtINFOprenosserver.setVisibility(View.INVISIBLE);
                            // The button is unlocked here whatever jeGPS is; the next position
                            // check sets it again.
                            lockTlacidla(false);
                        }
                    }.execute();
                    txtINFOprenosserver.setVisibility(View.VISIBLE);
                    txtINFOprenosserver.setText("PRENOS DAT NA SERVER ...........");
                    lockTlacidla(true);
                }
            }
        }
        catch (Exception ex)
        {
            // Only exceptions raised while starting the upload reach this toast.
            Toast.makeText(MainActivity.this,"CHYBA:" + ex.getMessage(),Toast.LENGTH_LONG).show();
        }

    }





    /**
     * PinCode is opened with PINMAPY true, so mStartForResult takes the navigation branch.
     */
    public void mapyClick(View view)
    {
        Intent i=  new Intent(this,PinCode.class);
        i.putExtra("PINMAPY",true);
        mStartForResult.launch(i);
    }
    /**
     * Requires the camera right first; if it is missing, it requests it and returns, leaving the
     * current timer running. Otherwise it reads the static-mode preferences and restarts the
     * timer. With static mode on, a firm PIN, and DochadzkaStaticka.uzspustene false, it leaves
     * the timer cancelled and opens DochadzkaStaticka instead.
     */
    synchronized private void spustiStaticku()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, 1);
                return;
            }
        }
        final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(mojContext);
        statickaAPP = spref.getBoolean("staticka", false);
        strediskoNazov = spref.getString("nazovstrediska", "");
        // one clock task at a time, on a timer that is not cancelled
        myTimer.cancel();
        myTimer = new Timer();
        if (statickaAPP && !pinFirma.isEmpty())
        {
            if (!DochadzkaStaticka.uzspustene)
            {
                myTimer.cancel();
                Intent ii = new Intent(MainActivity.this, DochadzkaStaticka.class);
                startActivity(ii);
            }
            else
            {
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        TimerMethod();
                    }
                }, 0, 1000);
            }
        }
        else
        {
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TimerMethod();
                }
            }, 0, 1000);
        }
    }
    public void clickmapa(View view)
    {

    }
    /**
     * Asks the server for its version number. With no network, a -1 reply or an exception, result
     * keeps its previous value. The hint shows only when result exceeds verziaINT, for example 12
     * against 11.
     */
    private void Aktualizacia()
    {
        new BackgroundTask(this)
        {
            public synchronized void doInBackground()
            {
                if (isNetworkAvailable(MainActivity.this.getApplication()))
                {
                    try
                    {
                        CallSoap soap = new CallSoap();
                        result = soap.verziaInt();
                        if (result==-1)
                        {
                            return;
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

            }
            public void onPostExecute()
            {
                if (result>verziaINT)
                {
                    txtUpdate.setVisibility(View.VISIBLE);
                    imgUpdate.setVisibility(View.VISIBLE);
                }
                else
                {
                    txtUpdate.setVisibility(View.INVISIBLE);
                    imgUpdate.setVisibility(View.INVISIBLE);
                }
            }
        }.execute();
    }
    /**
     * Opens the screen about the newer version from the update hint.
     */
    public void startAktualizacia(View view)
    {
        Intent ii = new Intent(getApplicationContext(), UpozornenieNaNovu.class);
        startActivity(ii);
    }

}
