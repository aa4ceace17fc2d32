/*
 * Bundles several unrelated tasks behind one Runnable, picking the task by kind and casting target
 * to the type that task needs. Kind 0 scrolls the IP hunter log to its end. Kind 1 shows upload
 * and download totals. Kind 2 warns about listed apps that are installed. Kind 4 runs a selector
 * loop that hands ready channels to SocketRelay objects. Kind 6 shows a logout toast and resets
 * shared state. Kinds 1 and 2 reach their real object through a TimerTaskAction wrapper. Kind 4
 * blocks in select until the server stops, so it holds its calling thread for that whole time.
 */
package ads;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.belnono.sshtunnel.IPHunterActivity;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.R;
import com.belnono.sshtunnel.timer.TimerService;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import app.tunnel.ServerState;
import app.tunnel.SocketRelay;
import check.BlockedAppsCheck;
import state.ServiceStateHolder;
import dialog.DialogBuilder;
import traffic.MultiProvider;
import traffic.TrafficCounter;

public final class SwitchRunnable implements Runnable {
    /**
     * Chooses the branch in run; kinds 3, 5 and any value above 6 fall to default and do nothing.
     */
    public final int kind;
    public final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final IPHunterActivity iPHunterActivity = (IPHunterActivity) this.target;
                // Selecting count minus one, for example 9 when the adapter holds ten entries,
                // scrolls the list to its newest line.
                iPHunterActivity.logList.setSelection(iPHunterActivity.logAdapter.getCount() - 1);
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) ((TimerTaskAction) this.target).target;
                TrafficCounter counter = MultiProvider.getInstance().getCounter();
                TextView textView = mainActivity.uploadText;
                long uploaded;
                // Reading the long inside the counter's monitor keeps the value from tearing and
                // makes writes done under the same lock visible.
                synchronized (counter) {
                    uploaded = counter.uploadBytes;
                }
                textView.setText(TrafficCounter.format(uploaded));
                mainActivity.downloadText.setText(TrafficCounter.format(counter.getDownloadBytes()));
                return;
            }
            case 2: {
                BlockedAppsCheck appsCheck = (BlockedAppsCheck) ((TimerTaskAction) this.target).target;
                ArrayList arrayList = new ArrayList();
                // Each name is probed with getPackageInfo; a NameNotFoundException skips it, so
                // arrayList ends up holding only the installed packages.
                for (String str : (String[]) appsCheck.packages) {
                    PackageManager packageManager =
                            ((MainActivity) appsCheck.owner).getPackageManager();
                    try {
                        packageManager.getPackageInfo(str, 1);
                    } catch (PackageManager.NameNotFoundException unused) {
                        continue;
                    }
                    arrayList.add(str);
                }
                // With at least one match, a dialog lists the names joined by ", ", for example
                // "a.b, c.d". It cannot be dismissed by cancelling, and its Remove button runs
                // NativeBridge kind 2 with the listener.
                if (arrayList.size() > 0) {
                    ClearDataListener clearDataListener = (ClearDataListener) appsCheck.listener;
                    MainActivity.updateState();
                    DialogBuilder builder = new DialogBuilder(clearDataListener.context, 4);
                    builder.setTitle("Uninstall Below App(s)!", true);
                    builder.setMessage(
                            "" + TextUtils.join(", ", (String[]) arrayList.toArray(new String[arrayList.size()])));
                    builder.setIcon(R.drawable.ic_info_outline);
                    builder.setPositiveButton("Remove", new NativeBridge(2, clearDataListener));
                    ((Dialog) builder.dialog).setCancelable(false);
                    builder.show();
                    appsCheck.finish();
                }
                return;
            }
            case 4: {
                ServerState serverState = (ServerState) this.target;
                // Runs until serverChannel or selector becomes null or the selector is closed; a
                // failing select simply retries.
                while (serverState.serverChannel != null) {
                    Selector selector = serverState.selector;
                    if (selector == null) break;
                    Set<SelectionKey> selectedKeys;
                    try {
                        selector.select();
                        if (!serverState.selector.isOpen()) break;
                        selectedKeys = serverState.selector.selectedKeys();
                    } catch (Exception unused) {
                        continue;
                    }
                    Iterator<SelectionKey> it = selectedKeys.iterator();
                    while (it.hasNext()) {
                        SelectionKey next = it.next();
                        // The selector never clears its selected set itself, so each key is
                        // removed here to keep it from being handled again on the next select.
                        it.remove();
                        Object attachment = next.attachment();
                        // A key without a SocketRelay attachment gets a fresh relay. Exceptions
                        // from onSelect are swallowed so one bad channel cannot end the loop.
                        SocketRelay socketRelay = attachment instanceof SocketRelay
                                ? (SocketRelay) attachment : new SocketRelay();
                        try {
                            socketRelay.onSelect(next);
                        } catch (Exception unused2) {
                        }
                    }
                }
                // Cleared only after the loop exits, marking the server as no longer accepting
                // work.
                serverState.listening = false;
                return;
            }
            case 6:
                // The duration value 1 equals Toast.LENGTH_LONG; the shared service state is reset
                // before the UI refresh so the refresh sees it.
                Toast.makeText(((TimerService) this.target).context, R.string.free_logout, 1).show();
                ServiceStateHolder.getInstance().reset();
                MainActivity.updateState();
                return;
            default:
                break;
        }
    }
}
