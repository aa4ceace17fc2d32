package tabs;

import android.content.Intent;
import android.os.Bundle;

import tabcolors.ColorParams;

/**
 * Builds a Custom Tabs view intent: a browser that supports Custom Tabs opens the page in a tab
 * with the given toolbar colour, any other browser opens it as a plain VIEW intent.
 */
public final class TabIntentBuilder {
    public final Intent intent = new Intent(Intent.ACTION_VIEW);
    public final ColorParams colorParams = new ColorParams();
    public Bundle options;

    public TabIntentBuilder() {
        Bundle extras = new Bundle();
        // A null session binder marks the intent as a Custom Tabs request without a session.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
    }

    public TabIntentBuilder build() {
        int color = colorParams.toolbarColor;
        if (color != 0) {
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
        }
        return this;
    }
}
