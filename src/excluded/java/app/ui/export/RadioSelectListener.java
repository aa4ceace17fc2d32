/*
 * Records which radio button the owner's group now has checked and ties the no-delay checkbox to
 * that choice: enabled with its saved preference for the second button, disabled and unchecked for
 * any other.
 */
package app.ui.export;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class RadioSelectListener implements RadioGroup.OnCheckedChangeListener {
	public final HttpResult owner;
    
    
    public RadioSelectListener(HttpResult owner) {
		this.owner = owner;
    }
    
	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int radioId) {
		HttpResult owner = this.owner;
		owner.selectedRadio = (RadioButton)owner.radioGroup.findViewById(radioId);
		// The no-delay option only applies to the second choice in the group
		if(owner.radioGroup.indexOfChild(owner.selectedRadio) == 1) {
			owner.noDelayCheck.setEnabled(true);
			// Falls back to unchecked when the preference has never been stored.
			owner.noDelayCheck.setChecked(owner.prefs.getBoolean("xSplitNoDelay", false));
		} else {
			owner.noDelayCheck.setEnabled(false);
			owner.noDelayCheck.setChecked(false);
		}
	}
}
