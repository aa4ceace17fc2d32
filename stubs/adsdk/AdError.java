/* Stand-in for the ad SDK (not available here): ads never load; every request answers "not loaded". */
package adsdk;

public class AdError {
}
