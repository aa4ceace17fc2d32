/*
 * Disconnects, closes the given dialog, then finishes every activity in the app's task.
 */
package ads;

import app.ui.export.ExportCallback;
import com.belnono.sshtunnel.MainActivity;
import dialog.DialogBuilder;

/**
 * Disconnects, dismisses the dialog and closes the app.
 */
public final class ExitAppCallback implements ExportCallback {

	public final MainActivity activity;

	public ExitAppCallback(MainActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onConfigured(DialogBuilder dialog) {
		// The disconnect is requested before finishAffinity closes the activities.
		MainActivity.disconnect();
		dialog.dismiss();
		activity.finishAffinity();
	}
}
