/*
 * A DialogFragment whose dialog and view creation, drawable and bitmap helpers, switch styling,
 * preference handling and URL opening are all implemented as native methods. On the Java side it
 * holds only a static table of encoded shorts and a per-instance dontShowAgainChecked flag. The
 * static initializer runs EntryPoint.stub(18) when the class is initialized, which happens before
 * any instance exists and before the static sD can run. As a DialogFragment, it has onCreateDialog
 * and onCreateView called by the framework when it is shown.
 */
package com.syvovia.roll.codes.cdialog;

import android.annotation.NonNull;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import np.dcc.protect.EntryPoint;

/*
 * @noinspection deprecation
 */
public class rollDialog extends DialogFragment {

    static {
        // Runs once per class load, during class initialization. The language guarantees this
        // completes before construction or any static call on this class.
        EntryPoint.stub(18);
    }

    /**
     * Private and static, so the table is shared by all instances and can be reached only by this
     * class's own methods, including its native ones.
     */
    private static final short[] encodedValues = {619, 633, 630, 619, 565, 619, 637, 618, 625, 638, 565, 629, 637, 636, 625, 621, 629, 1521, 1507, 1516, 1521, 1455, 1521, 1511, 1520, 1515, 1508, 1455, 1519, 1511, 1510, 1515, 1527, 1519, 1991, 2005, 2010, 1991, 1945, 1991, 2001, 1990, 2013, 2002, 1945, 2008, 2013, 2003, 2012, 1984, 1462, 1410, 1451, 1417, 1438, 1437, 1438, 1417, 1438, 1429, 1432, 1438, 1416, 2088, 2099, 2100, 2092, 2052, 2111, 2098, 2106, 2103, 2100, 2108, 1078, 1081, 1075, 1061, 1080, 1086, 1075, 1145, 1086, 1081, 1059, 1074, 1081, 1059, 1145, 1078, 1076, 1059, 1086, 1080, 1081, 1145, 1025, 1054, 1042, 1024, 1665, 1717, 1692, 1726, 1705, 1706, 1705, 1726, 1705, 1698, 1711, 1705, 1727, 454, 477, 474, 450, 490, 465, 476, 468, 473, 474, 466, 2237, 2219, 2221, 2218, 2225, 2227, 2177, 2234, 2231, 2239, 2226, 2225, 2233, 1905, 1891, 1900, 1905, 1839, 1905, 1895, 1904, 1899, 1892, 1839, 1902, 1899, 1893, 1898, 1910, 1735, 1946, 1928, 1927, 1946, 1988, 1946, 1932, 1947, 1920, 1935, 1988, 1925, 1920, 1934, 1921, 1949};

    /**
     * Instance state that starts false for every new dialog object. No Java statement in this
     * class assigns it.
     */
    boolean dontShowAgainChecked = false;

    /**
     * Static, so it can be called with only an Activity and no existing rollDialog instance.
     */
    public static native void sD(Activity activity);

    /**
     * The framework calls this when the fragment needs its Dialog, and the result must not be
     * null, as the annotation states.
     */
    @NonNull
    @Override
    public native Dialog onCreateDialog(Bundle savedInstanceState);

    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    private native View createCustomTitle();
    private native Button createButton(String s, View.OnClickListener listener);
    private native Drawable createButtonBackground();
    final native Drawable createGradientBackground();
    private native Drawable messageGradientBackground();
    private native Drawable createRoundedCornerDrawable(String color);
    /**
     * Takes the source bitmap together with a border width and colour given as separate ints.
     */
    private native Bitmap getCircularBitmapWithBorder(Bitmap bitmap, int strokeWidth, int strokeColor);
    private native Bitmap decodeBase64Image(String iconBase64);
    /**
     * Converts density-independent pixels to pixels for the layout sizes that the native view code
     * builds.
     */
    private native int convertDpToPx(int dp);
    final native void styleSwitch(Switch switchButton, boolean isChecked);
    final native void handleSwitchPreference();
    final native void openURL(String url);

}
