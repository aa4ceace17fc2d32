/*
 * Turns an uncaught exception into a text report and hands it to ExceptionActivity, then ends the
 * process. The report holds the stack trace, device and firmware fields from Build, and a closing
 * line asking the user to report the bug on Telegram; it travels in the "error" extra.
 */
package app.util;

import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.belnono.sshtunnel.ExceptionActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Used as the Intent context and as the launcher, so it must still be able to start activities
     * when a crash arrives.
     */
    public final AppCompatActivity activity;

    public CrashHandler(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        // Holds the full stack trace, including any "Caused by" chains that printStackTrace
        // writes.
        String str = "************ APPLICATION ERROR ************\n\n" + stringWriter.toString() +
                "\n************ DEVICE INFORMATION ***********\n" +
                "Brand: " + Build.BRAND + '\n' +
                "Device: " + Build.DEVICE + '\n' +
                "Model: " + Build.MODEL + '\n' +
                "Id: " + Build.ID + '\n' +
                "Product: " + Build.PRODUCT + "\n\n" +
                "************ FIRMWARE ************\n" +
                "SDK: " + Build.VERSION.SDK + '\n' +
                "Release: " + Build.VERSION.RELEASE + '\n' +
                "Incremental: " + Build.VERSION.INCREMENTAL + '\n' +
                "Report the bug to the Developer on " + "Telegram " + "\nhttps://t.me/samplehelpbot\n";
        try {
            final Intent localIntent = new Intent(activity, ExceptionActivity.class);
            localIntent.putExtra("error", str);
            // CLEAR_TOP finishes any activities above an existing ExceptionActivity in the task,
            // so the report opens on top instead of behind leftover screens.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(localIntent);
            // The process is ended right after the launch request, so the crashing thread never
            // returns into the app.
            Process.killProcess(Process.myPid());
            System.exit(10);
        } catch (Throwable exception) {
            // A failure while launching or exiting comes out as NoClassDefFoundError carrying only
            // the original message; the original stack is dropped.
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
