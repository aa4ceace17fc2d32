/*
 * Draws one circle in its RippleBackground's color, filled when that background's style is 0 and
 * outlined otherwise; the view starts invisible.
 */
package app.apps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.belnono.sshtunnel.view.RippleBackground;

public final class RippleDrawView extends View {
    public final RippleBackground ripple;

    public RippleDrawView(RippleBackground rippleBackground, Context context) {
        super(context);
        this.ripple = rippleBackground;
        setVisibility(INVISIBLE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        RippleBackground rippleBackground = this.ripple;
        // Each draw stores a fresh Paint on the shared RippleBackground, and a filled ripple also
        // sets the background's strokeWidth to 0.
        rippleBackground.paint = new Paint();
        this.ripple.paint.setAntiAlias(true);
        if (this.ripple.style == 0) {
            RippleBackground filledRipple = this.ripple;
            filledRipple.strokeWidth = 0.0f;
            filledRipple.paint.setStyle(Paint.Style.FILL);
        } else {
            this.ripple.paint.setStyle(Paint.Style.STROKE);
        }
        this.ripple.paint.setColor(this.ripple.color);
        // The circle is centered at (min, min), not at the view's center: a 200x100 view gives min
        // 50, so the center is (50, 50) and the radius is 50 minus the stroke width.
        int min = Math.min(getWidth(), getHeight()) / 2;
        canvas.drawCircle((float) min, (float) min, ((float) min) - this.ripple.strokeWidth, this.ripple.paint);
    }
}
