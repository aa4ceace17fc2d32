/*
 * Acts as one Parcelable creator shared by many saved-state types: kind, fixed at construction,
 * picks the type a parcel is read into and the array type newArray makes. Kinds 0 to 10 each map
 * to their own type. Any other value, negatives included, falls to the default branch and builds a
 * RecyclerSavedState. Both createFromParcel overloads follow the same table, the one without a
 * loader passing null to the same constructors, and newArray mirrors the table so arrays match the
 * objects created.
 */
package layout;

import android.os.Parcel;
import android.os.Parcelable;

import appcompat.ToolbarSavedState;

import buttons.ButtonSavedState;
import buttons.GroupSavedState;

import chips.ChipSavedState;

import customview.AbsSavedState;

import drawer.DrawerSavedState;

import navigation.NavigationSavedState;

import recycler.RecyclerSavedState;

import sheets.SheetSavedState;

import textfields.TextFieldSavedState;

import toolbars.BarSavedState;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Selector for the switch in all three methods; being final, one instance always yields one
     * type.
     */
    public final int kind;

    public ParcelCreator(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                return new CoordinatorSavedState(parcel, classLoader);
            case 1:
                return new ButtonSavedState(parcel, classLoader);
            case 2:
                return new GroupSavedState(parcel, classLoader);
            case 3:
                return new ChipSavedState(parcel, classLoader);
            case 4:
                return new NavigationSavedState(parcel, classLoader);
            case 5:
                return new SheetSavedState(parcel, classLoader);
            case 6:
                // Kind 6 is the empty state: the parcel must hold a null parcelable, and instead
                // of a new object the shared AbsSavedState.EMPTY_STATE singleton is returned.
                if (parcel.readParcelable(classLoader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 7:
                return new DrawerSavedState(parcel, classLoader);
            case 8:
                return new ToolbarSavedState(parcel, classLoader);
            case 9:
                return new TextFieldSavedState(parcel, classLoader);
            case 10:
                return new BarSavedState(parcel, classLoader);
            default:
                return new RecyclerSavedState(parcel, classLoader);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new CoordinatorSavedState[i];
            case 1:
                return new ButtonSavedState[i];
            case 2:
                return new GroupSavedState[i];
            case 3:
                return new ChipSavedState[i];
            case 4:
                return new NavigationSavedState[i];
            case 5:
                return new SheetSavedState[i];
            case 6:
                return new AbsSavedState[i];
            case 7:
                return new DrawerSavedState[i];
            case 8:
                return new ToolbarSavedState[i];
            case 9:
                return new TextFieldSavedState[i];
            case 10:
                return new BarSavedState[i];
            default:
                return new RecyclerSavedState[i];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                return new CoordinatorSavedState(parcel, null);
            case 1:
                return new ButtonSavedState(parcel, null);
            case 2:
                return new GroupSavedState(parcel, null);
            case 3:
                return new ChipSavedState(parcel, null);
            case 4:
                return new NavigationSavedState(parcel, null);
            case 5:
                return new SheetSavedState(parcel, null);
            case 6:
                if (parcel.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 7:
                return new DrawerSavedState(parcel, null);
            case 8:
                return new ToolbarSavedState(parcel, null);
            case 9:
                return new TextFieldSavedState(parcel, null);
            case 10:
                return new BarSavedState(parcel, null);
            default:
                return new RecyclerSavedState(parcel, null);
        }
    }
}
