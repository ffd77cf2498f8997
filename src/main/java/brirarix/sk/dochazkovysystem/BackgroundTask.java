/*
 * Lets a subclass split a job in two: the slow part runs on a fresh thread, and the follow-up is
 * posted to the owning activity's main thread, where it may touch views.
 */
package brirarix.sk.dochazkovysystem;

import android.app.Activity;

/**
 * Runs doInBackground on its own thread, then onPostExecute on the activity's UI thread.
 */
public abstract class BackgroundTask {

    private final Activity activity;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If this throws, the thread ends before the post, so onPostExecute never runs.
                doInBackground();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        }).start();
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();
}
