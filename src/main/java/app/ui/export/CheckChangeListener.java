/*
 * Handles the export dialog's option checkboxes, with mode choosing the option: 0 expiry, 1
 * password, 2 hardware ID, anything else the note. Checking expiry opens a date picker whose
 * listeners write owner.expireDate and the checkbox label. Checking hardware ID opens a text-entry
 * dialog whose buttons go to TaskDispatcher and NativeBridge. Unchecking an option resets the
 * owner's matching state.
 */
package app.ui.export;

import ads.NativeBridge;
import app.info.TaskDispatcher;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.belnono.sshtunnel.util.CustomEditText;

import dialog.DialogBuilder;

import java.util.Calendar;
import com.belnono.sshtunnel.R;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final int mode;
    public final ExportDialog owner;
    
    
    public CheckChangeListener(ExportDialog owner, int mode) {
		this.mode = mode;
    	this.owner = owner;
    }
    
	@Override
	public final void onCheckedChanged(CompoundButton p1, boolean isChecked) {
		switch(this.mode) {
			// Expiry date
			case 0: {
				ExportDialog owner = this.owner;
				if (isChecked) {
					final Calendar cal = Calendar.getInstance();
					// Tomorrow is both the picker's start date and, through setMinDate, the
					// earliest selectable day; if the box is checked on day D, the picker opens on
					// D+1 and earlier days cannot be picked.
					cal.add(Calendar.DATE, 1);
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DATE);
					// Set before the picker shows, so expireDate already holds tomorrow even if no
					// date is confirmed; cancel and the negative button reset it to 0.
					owner.expireDate = cal.getTimeInMillis();
					DatePickerDialog datePicker = new DatePickerDialog(owner.context, new DateSetListener(owner), year, month, day);
					datePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, "OK", new DatePickOkListener(owner, datePicker));
					datePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new ExpiryClearListener(owner));
					datePicker.setOnCancelListener(new ExpiryCancelListener(owner));
					datePicker.getDatePicker().setMinDate(cal.getTimeInMillis());
					datePicker.show();
				} else {
					owner.expireDate = 0;
					owner.expiryCheck.setText("Set Expiry");
				}
				break;
			}
			// Password
			case 1: {
				ExportDialog owner = this.owner;
				// The field is editable only while the box is checked, and unchecking also empties
				// it.
				owner.passwordText.setEnabled(isChecked);
				if (!isChecked) {
					owner.passwordText.setText("");
				}
				break;
			}
			// Hardware ID
			case 2: {
				ExportDialog owner = this.owner;
				Context context = owner.context;
				if (isChecked) {
					// Reuses the export name layout as a single text input for the hardware ID.
					View view = LayoutInflater.from(context).inflate(R.layout.dialog_export_name, null);
					CustomEditText nameInput = view.findViewById(R.id.export_name_input);
					DialogBuilder dialog = new DialogBuilder(context, 4);
					dialog.setTitle("Enter Hardware ID", false);
					dialog.setView(view);
					dialog.setPositiveButton("OK", new TaskDispatcher(owner, 5, nameInput));
					dialog.setNegativeButton("Cancel", new NativeBridge(3, owner));
					dialog.show();
				} else {
					// Cleared on uncheck; buildExportJson also writes an empty HWID whenever this
					// box is unchecked.
					owner.hwid = null;
				}
				break;
			}
			// Note
			default: {
				// Unlike the password field, the note text is kept when the box is unchecked.
				this.owner.noteText.setEnabled(isChecked);
				break;
			}
		}
		return;
	}
}
