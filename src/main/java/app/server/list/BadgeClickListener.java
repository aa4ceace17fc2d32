/*
 * Handles taps on the Custom and Imported badges of a list row. It reaches the activity, the open
 * list dialog and its list kind through the adapter's ServerDialogHolder. With kind 0 it opens the
 * custom server or tweak editor, chosen by the holder's kind, when the holder adapter's selected
 * entry is a custom one. With any other kind it opens a system file picker. Both paths close the
 * list dialog.
 */
package app.server.list;

import ads.ActivityTask;
import ads.ServerDialogHolder;

import android.content.Intent;
import android.view.View;

import com.belnono.sshtunnel.MainActivity;

import org.json.JSONObject;

public final class BadgeClickListener implements View.OnClickListener {
    // 0: edit the selected custom entry, otherwise: pick a file to import
    public final int kind;
    public final ServerListAdapter adapter;

    public BadgeClickListener(ServerListAdapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The adapter only attaches this listener while its actions holder is non-null, so
        // adapter.actions is read here without a null check.
        switch (this.kind) {
            case 0:
                ServerDialogHolder dialogHolder = adapter.actions;

                switch (dialogHolder.kind) {
                    case 0:
                        JSONObject selected0 = dialogHolder.adapter.selectedEntry;
                        // The check uses the current selection, not the tapped row, so tapping a
                        // Custom badge edits nothing when the selected entry's name lacks
                        // "[Custom]".
                        if (selected0 != null &&
                                selected0.optString("Name", "").contains("[Custom]")) {
                            MainActivity activity0 = dialogHolder.activity;
                            MainActivity.editCustomServer(
                                    activity0,
                                    MainActivity.prefs,
                                    new ActivityTask(activity0, 0));
                        }
                        // The dialog is dismissed whether or not the editor was opened.
                        dialogHolder.dialog.dismiss();
                        break;
                    default:
                        JSONObject selected1 = dialogHolder.adapter.selectedEntry;
                        if (selected1 != null &&
                                selected1.optString("Name", "").contains("[Custom]")) {
                            MainActivity activity1 = dialogHolder.activity;
                            MainActivity.editCustomTweak(
                                    activity1,
                                    MainActivity.prefs,
                                    new ActivityTask(activity1, 1));
                        }
                        dialogHolder.dialog.dismiss();
                        break;
                }
                break;
            default:
                ServerDialogHolder dialogHolder2 = adapter.actions;

                // Both list kinds run the same steps, so the picker result reaches the activity
                // with request code 1 in either case.
                switch (dialogHolder2.kind) {
                    case 0: {
                        dialogHolder2.dialog.dismiss();
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("*/*");
                        dialogHolder2.activity.startActivityForResult(intent, 1);
                    }
                    break;
                    default: {
                        dialogHolder2.dialog.dismiss();
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("*/*");
                        dialogHolder2.activity.startActivityForResult(intent, 1);
                    }
                    break;
                }
                break;
        }
    }
}
