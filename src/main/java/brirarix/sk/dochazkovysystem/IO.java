/*
 * Static helpers over the app's private internal storage that append text to a file, check whether
 * a file exists, delete a file and read a whole file back as text.
 */
package brirarix.sk.dochazkovysystem;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class IO {

    public static void createFileAddString(String filename, String data,Context context) throws FileNotFoundException {

        // MODE_APPEND writes at the end and creates the file if it is missing.
        FileOutputStream fOut = context.openFileOutput(filename, Context.MODE_PRIVATE | Context.MODE_APPEND);
        PrintWriter fOutputWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(fOut)));

        // println adds a line separator after the explicit CRLF. Appending A then reads back as A
        // followed by an empty line, giving the text A\n\n.
        fOutputWriter.println(data + "\r\n");
        fOutputWriter.close();
    }


    public static Boolean fileExist(String filename, Context context) {
        // Scans the names in the app's files directory; only an exact name match counts.
        for (String file : context.fileList())
            if (file.equals(filename)) {
                return true;
            }
        return false;

    }

    public static boolean deleteFile(String filename, Context context) {
        return context.deleteFile(filename);
    }


    /**
     * Lines are joined with \n, so CRLF endings come back as LF. A missing file or read error is
     * caught, and whatever was read so far is returned, which is empty when nothing was read.
     */
    public static String readFileString(String filename, Context context) throws FileNotFoundException {
        String ret = "";
        try {
            FileInputStream fis = context.openFileInput(filename);
            if (fis != null) {
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufReader = new BufferedReader(isr);

                String readString = "";
                while ((readString = bufReader.readLine()) != null) {
                    ret += readString + "\n";
                }
                bufReader.close();
                return ret;
            }


        } catch (Exception ex) {
            Log.e("", "");
        }
        return ret;
    }

}
