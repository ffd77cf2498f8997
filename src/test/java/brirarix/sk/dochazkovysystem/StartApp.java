/*
 * Starts MainActivity, optionally waits for the work points and feeds one GPS fix. It then
 * follows, for a set number of seconds, the screens the app opens inside its own package, idling
 * the main looper every 200 ms. At the end it prints the visible views of the last screen and
 * renders that screen to a PNG file.
 */
package brirarix.sk.dochazkovysystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (the host here) against the stand-in server; not part of the test run:
 * mvn -q test -Dtest=StartApp [-Dapp.company=4711] [-Dapp.gps=48.1483,17.10674,10] [-Dapp.seconds=5] [-Dapp.png=target/screen.png]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        company(System.getProperty("app.company", ""), false);
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        String gps = System.getProperty("app.gps", "");
        if (!gps.isEmpty()) {
            // The wait ends either when no company is set, so no points will come, or when the
            // points have arrived, so the fix is judged against them.
            waitFor("the work points", () -> MainActivity.pinFirma.isEmpty() || clsZdielaneData.prihlasenieBody.length() > 0);
            // app.gps is latitude,longitude,accuracy in metres; fewer than three parts throw here.
            String[] fix = gps.split(",");
            gpsFix(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), Float.parseFloat(fix[2]));
        }
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("app.seconds", "5"));
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity takes one queued intent per pass, so at most one new screen
            // is built every 200 ms.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only intents for this app's own activities are built; any other intent is dropped.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                // The intent is passed to the controller so the new screen sees its extras; screen
                // ends as the last one opened.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            // Runs the work posted to the main thread, which would otherwise wait while the test
            // thread sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }

        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        vypis(screen.getWindow().getDecorView(), "");
        View root = screen.getWindow().getDecorView();
        // The size comes from the laid-out decor view, 400 × 720 dp by the @Config qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("app.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }

    /**
     * Prints non-empty text views and image views that have an id, marking disabled ones as
     * locked. For an image view it adds the resource name when the tag is an Integer, as the app
     * stores the shown drawable there. Any view that is not visible is skipped together with its
     * subtree. The indent is passed on unchanged, so the output stays flat.
     */
    private static void vypis(View view, String odsadenie) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(odsadenie + id + " \"" + ((TextView) view).getText() + "\"" + (view.isEnabled() ? "" : " (locked)"));
        } else if (view instanceof ImageView && !id.isEmpty()) {
            Object tag = view.getTag();
            System.out.println(odsadenie + "[" + id + (tag instanceof Integer ? " " + view.getResources().getResourceEntryName((Integer) tag) : "")
                    + "]" + (view.isEnabled() ? "" : " (locked)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                vypis(((ViewGroup) view).getChildAt(i), odsadenie);
            }
        }
    }
}
