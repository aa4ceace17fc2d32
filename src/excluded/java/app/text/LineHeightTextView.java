/*
 * Applies a line height from a text appearance style whenever one is set on this view. A static
 * helper returns the first usable pixel size from a list of styled attributes, and
 * setTextAppearance calls it with indices 1 and then 2 of the textAppearance styleable.
 */
package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.gms.internal.measurement.J1_2;

import widget.BaseTextView;

public final class LineHeightTextView extends BaseTextView {
    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Unless the J1_2.n check on this context passes, only the superclass behaviour runs.
        if (J1_2.n(context, 2130969700, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, res.Styleables.textAppearance);
            int resolveDimensionPixelSize = resolveDimensionPixelSize(getContext(), obtainStyledAttributes, 1, 2);
            obtainStyledAttributes.recycle();
            // A negative value means neither attribute gave a size, so the current line height is
            // kept.
            if (resolveDimensionPixelSize >= 0) {
                setLineHeight(resolveDimensionPixelSize);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Returns the first attribute that yields a size; theme attribute references are resolved against the theme.
    public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int... indices) {
        // -1 marks that no size was found yet. The loop stops at the first index that gives zero
        // or more, so with indices 1 and 2, a size at index 1 means index 2 is never read.
        int result = -1;
        for (int index = 0; index < indices.length && result < 0; index++) {
            int attr = indices[index];
            TypedValue typedValue = new TypedValue();
            if (!typedArray.getValue(attr, typedValue) || typedValue.type != 2) {
                result = typedArray.getDimensionPixelSize(attr, -1);
            } else {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                result = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            }
        }
        return result;
    }
}
