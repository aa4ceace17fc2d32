/*
 * Reads a fixed set of theme values from a Context once, at construction: a boolean flag, three
 * resolved attribute values that each default to 0, and the screen density, all kept in final
 * fields.
 */
package theme;

import android.content.Context;

import com.google.android.gms.internal.measurement.J1_2;

import updates.UpdateDialogs;

public final class ThemeAttributes {
    public static final int ROUNDED_DEFAULT;
    public final int accentColor;
    public final int cornerRadius;
    public final float density;
    public final boolean isTablet;
    public final int primaryColor;

    static {
        // Math.round yields 5 here, and the cast stores it as the int 5.
        ROUNDED_DEFAULT = (int) Math.round(5.1000000000000005);
    }

    public ThemeAttributes(Context context) {
        boolean tablet = J1_2.n(context, 2130969000, false);
        int primary = UpdateDialogs.resolveAttribute(context, 2130968999, 0);
        int accent = UpdateDialogs.resolveAttribute(context, 2130968998, 0);
        int radius = UpdateDialogs.resolveAttribute(context, 2130968871, 0);
        float screenDensity = context.getResources().getDisplayMetrics().density;
        this.isTablet = tablet;
        this.primaryColor = primary;
        this.accentColor = accent;
        this.cornerRadius = radius;
        this.density = screenDensity;
    }
}
