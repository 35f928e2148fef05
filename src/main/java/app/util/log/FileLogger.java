/*
 * A static logger that, when enabled, appends warnings, info and debug messages with a timestamp
 * to the file at logFilePath; info and debug messages also go to logcat. Both switches are plain
 * static fields. logFilePath must be set before any write while logging and file writing are
 * enabled.
 */
package app.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileLogger {
    public static boolean enabled = false;
    public static boolean writeToFile = true;
    public static String logFilePath;

    public static void logWarning(Exception err) {
        if (enabled) {
            String message;
            StackTraceElement elements[] = Thread.currentThread().getStackTrace();
            // The caller is read from a fixed stack depth, so adding a wrapper between the caller
            // and this method shifts which frame gets named.
            String callerName = elements[3].getClassName() + "." + elements[3].getMethodName();
            message = "WARN\t" + callerName + "\t" + err.getMessage() + "\n";
            appendToFile(message);
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            try {
                Log.i("VISC", message);
                appendToFile(message);
            } catch (Exception e) {
            }
        }
    }

    public static void logInfo(String message) {
        if (enabled) {
            try {
                Log.i("INFO", message);
                appendToFile("INFO\t" + message + "\n");
            } catch (Exception e) {
            }
        }
    }

    public static void appendToFile(String message) {
        if (writeToFile) {
            try {
                // Missing parent directories are created before the file is opened, so the first
                // write to a fresh path can succeed.
                String parent = new File(logFilePath).getParent();
                if (!new File(parent).exists()) {
                    new File(parent).mkdirs();
                }
                String timestamp = new SimpleDateFormat("[yyyy-MM-dd:HH-mm-ss]: ").format(Calendar.getInstance().getTime());
                // The file is opened in append mode and closed after each message, so every entry
                // is written out straight away and earlier entries are kept.
                PrintWriter pw = new PrintWriter(new FileOutputStream(logFilePath, true), true);
                pw.append(timestamp + message);
                pw.close();
            } catch (FileNotFoundException ex) {
            }
        }
    }

}
