/*
 * Holds the app-open ad unit id, taken through StringDecoder.decode.
 */
package support;

import strings.StringDecoder;

public final class AdUnitIds {

    public static final String appOpen = StringDecoder.decode("");
}
