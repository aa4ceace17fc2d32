/* Stand-in for the ad SDK (not available here): ads never load; every request answers "not loaded". */
package p1;

public class f_2 {

    public f_2(e_2 builder) {
    }
}
