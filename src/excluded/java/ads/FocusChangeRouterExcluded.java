/* Roles of ads.FocusChangeRouter that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package ads;

import endicon.ClearIconHandler;
import endicon.DropdownIconHandler;

// onFocusChange(View, boolean), switch (kind): material text-field end-icon internals
            case 1: {
                ClearIconHandler d = (ClearIconHandler) target;
                // Runs on both gaining and losing focus.
                d.animateIcon(d.shouldShowIcon());
                break;
            }
            default: {
                DropdownIconHandler q = (DropdownIconHandler) target;
                // Focus is stored before the refresh, so the refresh sees the new state.
                q.hasFocus = hasFocus;
                q.refreshIconState();
                // Losing focus also unchecks the icon and clears popupDirty.
                if (!hasFocus) {
                    q.setIconChecked(false);
                    q.popupDirty = false;
                }
            }
