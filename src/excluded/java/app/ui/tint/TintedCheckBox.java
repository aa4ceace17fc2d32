/*
 * Applies a four-state button tint to the view while the material theme colors flag is on,
 * building the color list once and caching it. Turning the flag on installs the cached list and
 * turning it off removes any tint. On attach, the list is installed again if the flag is set but
 * no tint is present, for instance when the field was set directly.
 */
package app.ui.tint;

import N4.h_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import n.D_2;

public final class TintedCheckBox extends D_2 {
    /**
     * Null until the first tint request, then reused and never rebuilt.
     */
    public ColorStateList colorStateList;
    public boolean useMaterialThemeColors;
    // Order matches the tint colors built in getMaterialThemeColorsTintList()
    public static final int[][] ENABLED_CHECKED_STATES = new int[][] {
        	new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    
    public TintedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    
    private ColorStateList getMaterialThemeColorsTintList() {
        if(this.colorStateList == null) {
            // Slot i pairs with row i of ENABLED_CHECKED_STATES: enabled and checked, enabled and
            // unchecked, disabled and checked, disabled and unchecked.
            int[] array = new int[4];
        	int n = h_2.p(this, 2130968829);
        	int n2 = h_2.p(this, 2130968848);
        	int n3 = h_2.p(this, 2130968871);
        	// Only the enabled and checked slot uses n, at factor 1.0; the other three use n2 with
        	// 0.54 or 0.38, so both disabled states get the same value.
        	array[0] = h_2.D(1.0f, n3, n);
        	array[1] = h_2.D(0.54f, n3, n2);
        	array[2] = h_2.D(0.38f, n3, n2);
        	array[3] = h_2.D(0.38f, n3, n2);
        	this.colorStateList = new ColorStateList(ENABLED_CHECKED_STATES, array);
        }
        return this.colorStateList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(this.useMaterialThemeColors && this.getButtonTintList() == null) {
            this.setUseMaterialThemeColors(true);
        }
    }
    
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if(useMaterialThemeColors) {
            this.setButtonTintList(this.getMaterialThemeColorsTintList());
            return;
        }
        this.setButtonTintList((ColorStateList)null);
    }
}
