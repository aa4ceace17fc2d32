/*
 * Bundles several unrelated orderings behind one Comparator, chosen by mode: views by descending
 * Z, views by ascending top, keyed entries with null keys first, boxed longs, items by order, and
 * prefetch tasks for any other mode. Each mode casts both arguments to its own type, so an
 * instance must only compare objects of that type. LONG_COMPARATOR is a shared mode 3 instance.
 */
package layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import entries.KeyedEntry;

import java.util.Comparator;
import java.util.WeakHashMap;

import ordering.OrderedItem;

import recycler.PrefetchTask;

import sorting.SortKey;

import viewcompat.ViewElevation;
import viewcompat.ViewRegistry;

public final class SortComparator implements Comparator {
    public static final SortComparator LONG_COMPARATOR = new SortComparator(3);
    public final int mode;

    public SortComparator(int i) {
        this.mode = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Higher Z first.
                View view = (View) obj;
                View view2 = (View) obj2;
                WeakHashMap weakHashMap = ViewRegistry.propertyAnimators;
                float firstZ = ViewElevation.getZ(view);
                float secondZ = ViewElevation.getZ(view2);
                if (firstZ > secondZ) {
                    return -1;
                }
                return firstZ < secondZ ? 1 : 0;
            case 1:
                // Tops 40 and 10 return 30, which places the second view first.
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 2:
                SortKey key = ((KeyedEntry) obj).key;
                SortKey otherKey = ((KeyedEntry) obj2).key;
                // Reference equality makes two null keys equal; a single null key sorts before any
                // non-null one.
                if (key == otherKey) {
                    return 0;
                }
                if (key == null) {
                    return -1;
                }
                if (otherKey == null) {
                    return 1;
                }
                return key.compareTo(otherKey);
            case 3:
                return Long.compare(((Long) obj).longValue(), ((Long) obj2).longValue());
            case 4:
                // Ascending by order: orders 3 and 7 return -4.
                return ((OrderedItem) obj).order - ((OrderedItem) obj2).order;
            default:
                // Tasks with a view first, then immediate ones, then by velocity and distance.
                PrefetchTask task = (PrefetchTask) obj;
                PrefetchTask otherTask = (PrefetchTask) obj2;
                RecyclerView taskView = task.view;
                if ((taskView == null) != (otherTask.view == null)) {
                    return taskView == null ? 1 : -1;
                }
                boolean immediate = task.immediate;
                if (immediate != otherTask.immediate) {
                    return immediate ? -1 : 1;
                }
                // Reversed operands put the higher velocity first: velocities 4 and 10 give 6, so
                // the second task leads; ties fall through to the smaller distanceToItem.
                int velocityDelta = otherTask.viewVelocity - task.viewVelocity;
                if (velocityDelta != 0) {
                    return velocityDelta;
                }
                int distanceDelta = task.distanceToItem - otherTask.distanceToItem;
                if (distanceDelta != 0) {
                    return distanceDelta;
                }
                return 0;
        }
    }
}
