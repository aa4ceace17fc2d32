/* Roles of ads.CheckedChangeRouter that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package ads;

import com.google.android.material.chip.Chip;

// onCheckedChanged(CompoundButton, boolean), switch (kind): material Chip internal listener forwarding
            default: {
                Chip chip = (Chip) target;
                // Forwards the change to the chip's own listener, if one is set.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.t;
                if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(button, isChecked);
            }
