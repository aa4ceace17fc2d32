/*
 * Holds one app's label, package name and icon for a list row.
 */
package app.apps;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public String label;
    public String packageName;
    public Drawable icon;
}
