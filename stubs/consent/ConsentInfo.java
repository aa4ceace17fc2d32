/* Stand-in for the consent SDK's consent information (not available here): consent is never
 * gathered, so it is never ready and ads are not requested. */
package consent;

public class ConsentInfo {

    public boolean isReady() {
        return false;
    }

    public boolean canRequestAds() {
        return false;
    }
}
