package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.export.ExportCallback;

import com.belnono.sshtunnel.R;

/**
 * The app's one dialog builder: a title row with an optional icon, a message, a content slot, a
 * progress bar (R.id.dialog_progress, hidden until a caller shows it) and up to two buttons. Each
 * button hands this builder to its ExportCallback; a null callback dismisses the dialog.
 */
public final class DialogBuilder {
    public final Context context;
    public final int type;
    public final Dialog dialog;
    public final View root;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView messageView;
    public final FrameLayout contentView;
    public final Button positiveButton;
    public final Button negativeButton;

    public DialogBuilder(Context context, int type) {
        this.context = context;
        this.type = type;
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.root = LayoutInflater.from(context).inflate(R.layout.dialog_builder, null);
        this.iconView = root.findViewById(R.id.dialog_icon);
        this.titleView = root.findViewById(R.id.dialog_title);
        this.messageView = root.findViewById(R.id.dialog_message);
        this.contentView = root.findViewById(R.id.dialog_content);
        this.positiveButton = root.findViewById(R.id.dialog_positive);
        this.negativeButton = root.findViewById(R.id.dialog_negative);
        this.dialog.setContentView(root);
    }

    // The flag shows the icon beside the title.
    public final void setTitle(String title, boolean showIcon) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public final void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public final void setView(View view) {
        contentView.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentView.addView(view);
        contentView.setVisibility(View.VISIBLE);
    }

    public final void hideMessage() {
        messageView.setVisibility(View.GONE);
    }

    // Rounded card on a transparent window.
    public final void applyStyle() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        root.setBackgroundResource(R.drawable.dialog_card_bg);
    }

    public final void setPositiveButton(String text, ExportCallback callback) {
        bindButton(positiveButton, text, callback);
    }

    public final void setNegativeButton(String text, ExportCallback callback) {
        bindButton(negativeButton, text, callback);
    }

    private void bindButton(Button button, String text, ExportCallback callback) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfigured(this);
            } else {
                dismiss();
            }
        });
    }

    public final void show() {
        dialog.show();
    }

    public final void dismiss() {
        dialog.dismiss();
    }
}
