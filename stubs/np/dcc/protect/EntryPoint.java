/* Stand-in for the app protector's loader (np.dcc.protect.EntryPoint). It binds the hidden native
 * bodies; this stand-in binds nothing, so classes load and their native methods stay unbound. */
package np.dcc.protect;

public final class EntryPoint {

    public static void stub(int index) {
    }
}
