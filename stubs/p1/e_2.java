/* Stand-in for the ad SDK (not available here): ads never load; every request answers "not loaded". */
package p1;

public class e_2 {

    public e_2(int kind) {
    }
}
