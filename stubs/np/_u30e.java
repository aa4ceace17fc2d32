/* Stand-in for the app protector's integrity check (np._u30e). The real check is native, hidden code
 * that is not reconstructed; this stand-in refuses, so the check stays in force. */
package np;

import android.content.Context;

public final class _u30e {

    public static boolean _̍(Context context) {
        return false;
    }
}
