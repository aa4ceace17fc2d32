/*
 * Shows the log as a ListView backed by a LogAdapter held in a static field, so each new view
 * replaces the adapter every other part reaches through LogFragment.logAdapter. The time format
 * and verbosity level are read from the activity's private preferences when the view is built and
 * written back on stop. On destroy the adapter is removed from LogRegistry's adapter list under
 * the registry class lock.
 */
package com.belnono.sshtunnel.fragment;

import logview.LogAdapter;

import logstore.LogRegistry;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belnono.sshtunnel.R;

public class LogFragment extends Fragment
{
    public static LogAdapter logAdapter;
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_log, viewGroup, false);
        this.setHasOptionsMenu(true);
        final ListView listView = inflate.findViewById(R.id.log_list);
        listView.setStackFromBottom(false);
        // Always-scroll transcript mode keeps the list moving to the newest entry as rows are
        // added.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        (LogFragment.logAdapter = new LogAdapter(this)).timeFormat = this.getActivity().getPreferences(Context.MODE_PRIVATE).getInt("logtimeformat", 1);
        // The saved "verbositylevel" is read back; a first view starts at level 2.
        LogFragment.logAdapter.verbosityLevel = this.getActivity().getPreferences(Context.MODE_PRIVATE).getInt("verbositylevel", 2);
        LogFragment.logAdapter.handler.sendEmptyMessage(3);
        listView.setAdapter(LogFragment.logAdapter);
        return inflate;
    }
    
    @Override
    public final void onDestroy() {
        final LogAdapter logAdapter = LogFragment.logAdapter;
        synchronized (LogRegistry.class) {
            // The removal is done while holding the LogRegistry class lock, so it cannot
            // interleave with other code that holds that lock.
            LogRegistry.adapters.remove(logAdapter);
        }
        super.onDestroy();
    }
    
    @Override
    public final void onStop() {
        super.onStop();
        // Expects onCreateView to have run, since both values come from the static adapter; apply
        // writes the preferences asynchronously.
        this.getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt("logtimeformat", LogFragment.logAdapter.timeFormat).putInt("verbositylevel", LogFragment.logAdapter.verbosityLevel).apply();
    }
}
