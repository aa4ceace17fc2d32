/*
 * Pairs a MainActivity with a bottom-sheet behavior so both can be passed as one value.
 */
package ads;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.belnono.sshtunnel.MainActivity;

public final class BottomSheetHolder {
    public final MainActivity activity;
    public final BottomSheetBehavior behavior;

    public BottomSheetHolder(MainActivity activity, BottomSheetBehavior behavior) {
        this.activity = activity;
        this.behavior = behavior;
    }
}
