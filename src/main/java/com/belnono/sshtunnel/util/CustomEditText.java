/*
 * Compound view that inflates the custom_edit_text layout into this frame, keeps its inner
 * EditText and forwards text, hint, input type and single-line settings to it.
 */
package com.belnono.sshtunnel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import com.belnono.sshtunnel.R;

public class CustomEditText extends FrameLayout
{
    public final EditText editText;
    
    public CustomEditText(final Context context, final AttributeSet set) {
        super(context, set);
        // Inflated without a parent, so the layout root's XML layout params are dropped and
        // addView applies this FrameLayout's default params instead.
        final View inflate = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_edit_text, null);
        this.editText = inflate.findViewById(R.id.edit_text);
        this.addView(inflate);
    }
    
    public CharSequence getText() {
        // Returns the inner field's own Editable, so later edits show through it.
        return this.editText.getText();
    }
    
    /**
     * Same effect as setHint; both set the inner EditText's hint.
     */
    public void setEditTextHint(final CharSequence text) {
        this.editText.setHint(text);
    }
    
    public void setHint(final CharSequence hint) {
        this.editText.setHint(hint);
    }
    
    public void setInputType(final int inputType) {
        this.editText.setInputType(inputType);
    }
    
    public void setSingleLine(final boolean singleLine) {
        this.editText.setSingleLine(singleLine);
    }
    
    public void setText(final CharSequence text) {
        this.editText.setText(text);
    }
}
