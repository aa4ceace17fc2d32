package tabcolors;

/**
 * Colours of a Custom Tabs toolbar; 0 leaves the browser's own colour.
 */
public final class ColorParams {
    public int toolbarColor;
}
