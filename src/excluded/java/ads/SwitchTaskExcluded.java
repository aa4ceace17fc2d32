/* Roles of ads.SwitchTask that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package ads;

import android.content.Context;
import j$.util.DesugarCollections;
import j$.util.Objects;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

// i(Object), switch (i): Kotlin collection toString, DataStore migration, int handler, heartbeat date flags, and the default branch (z4.c_2 observer, mode 5)
            case 1:
                /**
                 * Case 1 returns a fixed marker when the element is the holder itself, so that
                 * element is not stringified; any other value goes through String.valueOf, which
                 * renders null as "null".
                 */
                V3.a_2 collectionHolder = (V3.a_2) obj2;

                if (obj == collectionHolder) return "(this Collection)";
                return String.valueOf(obj).toString();

            case 2:
                /**
                 * Case 2 reads the key from field a of obj2 and takes obj as the Context, builds a
                 * Z.d_2 from them plus the shared Z.e_2.a set, and returns whatever N4.h_2.E gives
                 * for it.
                 */
                i3.g_2 prefsMigration = (i3.g_2) obj2;
                Context context = (Context) obj;
                j4.h_2.e("it", context);
                String prefsKey = prefsMigration.a;
                a0.j_2 migrationConfig = new a0.j_2(a0.k_2.a, null);
                a0.i migrationHandler = new a0.i(3, null);
                LinkedHashSet migrationDefaults = Z.e_2.a;

                return N4.h_2.E(new Z.d_2(context, prefsKey, migrationDefaults, migrationConfig, migrationHandler));
            case 3:
                p4.f_2 intHandler = (p4.f_2) obj2;

                /**
                 * Case 3 requires obj to be an Integer; any other type fails this cast with
                 * ClassCastException.
                 */
                return intHandler.b((Integer) obj);
            case 4:
                b0.d_2 flagKey = q3.k_2.c;
                q3.k_2 timeFormatter = (q3.k_2) obj2;
                b0.b_2 flagPrefs = (b0.b_2) obj;
                /**
                 * j counts the set-valued entries that contain the formatted current time, and
                 * that count is finally stored under flagKey.
                 */
                long j = 0;
                for (Map.Entry entry : flagPrefs.a().entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof Set) {
                        b0.d_2 ekey = (b0.d_2) entry.getKey();
                        Set set = (Set) value;
                        // The time string is recomputed from System.currentTimeMillis for every
                        // entry, not once before the loop.
                        String formattedTime = timeFormatter.d(System.currentTimeMillis());
                        if (set.contains(formattedTime)) {
                            // keep only today's entry
                            HashSet singleton = new HashSet(1);
                            singleton.add(Objects.requireNonNull(formattedTime));
                            Set unmodifiableSet = DesugarCollections.unmodifiableSet(singleton);
                            flagPrefs.d(ekey, unmodifiableSet);
                            j++;
                        } else {
                            flagPrefs.c(ekey);
                        }
                    }
                }
                /**
                 * Example: with three set entries, two of which contain the time string, both of
                 * those are narrowed, the third is removed and flagKey is set to 2; if no entry
                 * matches, flagKey is removed instead of being stored as 0.
                 */
                if (j == 0) {
                    flagPrefs.c(flagKey);
                } else {
                    flagPrefs.d(flagKey, j);
                }

                return null;
            default:
                /**
                 * Every mode other than 1 to 4 lands here, including mode 5, which the constructor
                 * below sets.
                 */
                z4.c_2 observer = (z4.c_2) obj2;
                observer.e(null);
                return unit;

// constructor that only fixes mode 5 (moved role)

    public SwitchTask(z4.c_2 owner, z4.b_2 ignored) {
        // The second parameter is never stored; only the mode and the owner are kept.
        this.mode = 5;
        this.owner = owner;
    }
