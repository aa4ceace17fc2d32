package ads;

import com.belnono.sshtunnel.MainActivity;
import dialog.DialogBuilder;
import app.server.list.ServerListAdapter;

/**
 * Holds the activity, a dialog and a list adapter together with the list's kind: 0 the server
 * list, 1 the tweak list.
 */
public final class ServerDialogHolder {
    /** This is a value holder whose fields are set once. */
    public final int kind;
    public final MainActivity activity;
    public final DialogBuilder dialog;
	public final ServerListAdapter adapter;

	public ServerDialogHolder(MainActivity activity, DialogBuilder dialog,  ServerListAdapter adapter,int kind ) {
		this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
 		this.adapter = adapter;
   	}
}
