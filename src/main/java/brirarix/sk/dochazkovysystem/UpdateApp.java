/*
 * Copies whatever the given address serves into dochadzka.apk in the app's files directory,
 * overwriting any earlier copy, then opens it for installation through a content URI. All of this
 * runs on a new thread, and setContext must have been called first.
 */
package brirarix.sk.dochazkovysystem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new version off the UI thread into the app's files as an .apk and hands it to the
 * package installer through the FileProvider.
 */
public class UpdateApp {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void execute(final String adresa) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File apk = new File(context.getFilesDir(), "dochadzka.apk");
                    // The streams close before the URI is built, so the installer sees the whole
                    // file.
                    try (InputStream in = new URL(adresa).openStream();
                         OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is needed when the context is not an activity; the read grant lets
                    // the installer open this private file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (IOException e) {
                    Log.e("UpdateApp", "Update error: " + e.getMessage(), e);
                }
            }
        }).start();
    }
}
