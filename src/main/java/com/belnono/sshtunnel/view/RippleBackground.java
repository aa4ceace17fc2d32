package com.belnono.sshtunnel.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.apps.RippleDrawView;

/**
 * The main screen's ripple behind the connect image: a circle drawn by RippleDrawView in color
 * (style 0 filled, otherwise a ring of strokeWidth) that pulses while started.
 */
public class RippleBackground extends FrameLayout {
    public int color = 0xFF9E9E9E;
    public Paint paint;
    public float strokeWidth = 4.0f;
    public int style = 0;
    public final RippleDrawView rippleView;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        rippleView = new RippleDrawView(this, context);
        addView(rippleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        rippleView.setVisibility(VISIBLE);
        AlphaAnimation pulse = new AlphaAnimation(1.0f, 0.3f);
        pulse.setDuration(1500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        rippleView.startAnimation(pulse);
    }

    public void reset() {
        rippleView.clearAnimation();
        rippleView.setVisibility(INVISIBLE);
    }
}
