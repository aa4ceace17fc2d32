package ads;

import com.belnono.sshtunnel.MainActivity;
import dialog.DialogBuilder;
import app.server.list.ServerListAdapter;

/**
 * Holds the activity, a dialog and a server list adapter together with a position.
 */
public final class ServerDialogHolder {
    /**
     * This is a value holder whose fields are set once. Nothing here checks that position lies
     * within the adapter's items.
     */
    public final int position;
    public final MainActivity activity;
    public final DialogBuilder dialog;
	public final ServerListAdapter adapter;

	public ServerDialogHolder(MainActivity activity, DialogBuilder dialog,  ServerListAdapter adapter,int position ) {
		this.position = position;
        this.activity = activity;
        this.dialog = dialog;
 		this.adapter = adapter;
   	}
}
