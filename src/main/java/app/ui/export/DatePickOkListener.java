/*
 * Handles the date picker's OK button by reading the chosen day back from the picker, storing it
 * as owner.expireDate in milliseconds and labeling the expiry checkbox with that date in the
 * default locale format.
 */
package app.ui.export;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;

public final class DatePickOkListener implements DialogInterface.OnClickListener {
	public final DatePickerDialog dialog;
	public final ExportDialog owner;
    
    
    public DatePickOkListener(ExportDialog owner, DatePickerDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
    }
    
	@Override
	public final void onClick(DialogInterface p1, int which) {
		ExportDialog owner = this.owner;
		DateFormat dateFormat = DateFormat.getDateInstance();
		DatePicker datePicker = dialog.getDatePicker();
		Calendar calendar = Calendar.getInstance();
		// Only the date fields are set, so hours, minutes and seconds keep the current time of
		// day.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		owner.expireDate = calendar.getTimeInMillis();
		owner.expiryCheck.setText("Expires: " + dateFormat.format(owner.expireDate));
	}
}
