package strings;

/**
 * The decoder of the app's hidden strings is not part of this source; decode hands its input back.
 */
public final class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
