/*
 * Margin layout params that add nothing to ViewGroup.MarginLayoutParams; each constructor passes
 * its arguments straight to the matching superclass constructor.
 */
package app.apps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class SpacedLayoutParams extends ViewGroup.MarginLayoutParams {
    public SpacedLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public SpacedLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SpacedLayoutParams(int width, int height) {
        super(width, height);
    }
}
