/*
 * Declares a single-method hook that receives a configured DialogBuilder.
 */
package app.ui.export;

import dialog.DialogBuilder;

public interface ExportCallback {
	void onConfigured(DialogBuilder builder);
}
