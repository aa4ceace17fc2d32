/*
 * When the date picker is dismissed without a choice, sets the expiry back to 0, unchecks the
 * expiry box and restores its label, undoing the tomorrow value stored when the picker opened.
 */
package app.ui.export;

import android.content.DialogInterface;

public final class ExpiryCancelListener implements DialogInterface.OnCancelListener {
	public final ExportDialog owner;
    
    
    public ExpiryCancelListener(ExportDialog owner) {
		this.owner = owner;
    }
    
	@Override
	public final void onCancel(DialogInterface p1) {
		ExportDialog owner = this.owner;
		owner.expireDate = 0;
		owner.expiryCheck.setChecked(false);
		owner.expiryCheck.setText("Set Expiry");
	}
}
