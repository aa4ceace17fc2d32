package logview;

import logstore.LogRegistry;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Log list rows: each registry line as HTML, prefixed by its time (timeFormat 0: none, 1: short,
 * 2: with date). Any message to the handler reloads the lines from the registry.
 */
public final class LogAdapter extends BaseAdapter implements Handler.Callback {

    public final Fragment fragment;
    public int timeFormat;
    public int verbosityLevel;
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    private ArrayList lines = new ArrayList();

    public LogAdapter(Fragment fragment) {
        this.fragment = fragment;
        synchronized (LogRegistry.class) {
            LogRegistry.adapters.add(this);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        this.lines = LogRegistry.snapshot();
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return this.lines.size();
    }

    @Override
    public Object getItem(int position) {
        return this.lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        LogRegistry.Line line = (LogRegistry.Line) this.lines.get(position);
        String time = "";
        if (this.timeFormat == 1) {
            time = DateFormat.format("HH:mm:ss", new Date(line.time)) + " ";
        } else if (this.timeFormat == 2) {
            time = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date(line.time)) + " ";
        }
        textView.setText(Html.fromHtml(time + line.text));
        return textView;
    }
}
