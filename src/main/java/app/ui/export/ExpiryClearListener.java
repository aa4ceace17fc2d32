/*
 * Negative-button handler for the date picker that resets the same way cancel does: expiry back to
 * 0, box unchecked and label restored, so the option ends fully off.
 */
package app.ui.export;

import android.content.DialogInterface;

public final class ExpiryClearListener implements DialogInterface.OnClickListener {
	public final ExportDialog owner;
    
    
    public ExpiryClearListener(ExportDialog owner) {
		this.owner = owner;
    }
    
	@Override
	public final void onClick(DialogInterface p1, int which) {
		ExportDialog owner = this.owner;
		owner.expireDate = 0;
		owner.expiryCheck.setChecked(false);
		owner.expiryCheck.setText("Set Expiry");
	}
}
