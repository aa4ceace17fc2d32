/*
 * Stores the day the picker reports as owner.expireDate in milliseconds, keeping the current time
 * of day because only year, month and day are set; unlike the OK handler, it leaves the label
 * unchanged.
 */
package app.ui.export;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	public final ExportDialog owner;
    
    
    public DateSetListener(ExportDialog owner) {
		this.owner = owner;
    }
    
	@Override
	public final void onDateSet(DatePicker p1, int year, int month, int dayOfMonth) {
		ExportDialog owner = this.owner;
		Calendar d = Calendar.getInstance();
		d.set(year, month, dayOfMonth);
		owner.expireDate = d.getTimeInMillis();
	}
}
