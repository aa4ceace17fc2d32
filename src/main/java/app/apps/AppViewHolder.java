package app.apps;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemHolder;

public final class AppViewHolder extends ItemHolder {
    public CheckBox checkBox;
    public ImageView icon;
    public TextView label;

    public AppViewHolder(View view) {
        super(view);
    }
}
