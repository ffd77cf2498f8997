/*
 * Checks the update path of MainActivity. With the server at the app's own version the hint stays
 * hidden. Once the server's VERZIA is raised, the hint shows and leads to UpozornenieNaNovu, whose
 * download button starts the download, locks itself and finally opens the installer. The installer
 * gets a content URI to the downloaded file, whose bytes must equal the file the server serves.
 */
package brirarix.sk.dochazkovysystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class UpdateTest extends AppHost {

    @Test
    public void newerServerVersionOffersTheUpdateWhichGoesToTheInstaller() throws Exception {
        MainActivity rovnaka = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A hidden hint shows no change to wait for, so a fixed sleep gives the version check time
        // to finish.
        Thread.sleep(1000);
        waitFor("the version check", () -> true);
        assertEquals(View.INVISIBLE, rovnaka.findViewById(R.id.imgUpdate).getVisibility());

        // 12 is above the app's version 11, so the server now reports a newer version.
        server.database().createStatement().execute("UPDATE VERZIA SET VERZIA = 12");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the update hint", () -> main.findViewById(R.id.imgUpdate).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtUpdate).getVisibility());

        main.findViewById(R.id.imgUpdate).performClick();
        UpozornenieNaNovu upozornenie = opened(main, UpozornenieNaNovu.class);
        upozornenie.findViewById(R.id.imageDownload).performClick();
        assertEquals(app.getString(R.string.upload_zaciatok), ((TextView) upozornenie.findViewById(R.id.txtUpload)).getText().toString());
        // The download button is disabled once tapped, so a second tap cannot start a second
        // download.
        assertFalse(upozornenie.findViewById(R.id.imageDownload).isEnabled());

        // The one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] installer = new Intent[1];
        waitFor("the installer", () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The installer gets a FileProvider content URI under the update path, not a file path.
        assertEquals("content://brirarix.sk.dochazkovysystem.fileprovider/update/dochadzka.apk", installer[0].getData().toString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, installer[0].getFlags());
        // The downloaded dochadzka.apk must hold exactly the bytes of the server's dochadzka.txt.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/download/dochadzka.txt").toPath()),
                Files.readAllBytes(new File(app.getFilesDir(), "dochadzka.apk").toPath()));
    }
}
