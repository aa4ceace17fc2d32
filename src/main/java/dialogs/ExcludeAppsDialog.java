package dialogs;

import android.widget.EditText;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * State of the exclude-apps dialog: the loaded launcher apps (AppInfo), the list, the progress bar
 * and search field, and the package names ticked for exclusion. Fields are set by the drawer's
 * exclude-apps branch and by LoadAppsTask.
 */
public final class ExcludeAppsDialog {
    public ArrayList apps;
    public RecyclerView recyclerView;
    public View progressBar;
    public EditText editText;
    public ArrayList excludedApps;
}
