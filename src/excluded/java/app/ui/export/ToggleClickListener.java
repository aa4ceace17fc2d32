/*
 * Click listener whose role is set by mode: 0 unchecks the owner's second option check and 1
 * unchecks the first, while any other value, for example 2, flips the toggle view's enabled state.
 */
package app.ui.export;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
	public final int mode;
    public final HttpResult owner;
    
    
    public ToggleClickListener(HttpResult owner, int mode) {
		this.mode = mode;
    	this.owner = owner;
    }
    
	@Override
	public final void onClick(View p1) {
		switch(this.mode) {
			case 0: {
				this.owner.secondOptionCheck.setChecked(false);
				break;
			}
			case 1: {
				this.owner.firstOptionCheck.setChecked(false);
				break;
			}
			default: {
				HttpResult owner = this.owner;
				if(owner.toggleView.isEnabled()) {
					owner.toggleView.setEnabled(false);
				} else {
					owner.toggleView.setEnabled(true);
				}
				break;
			}
		}
		return;
	}
}
