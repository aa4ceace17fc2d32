package dialogs;

/**
 * State of the exclude-apps dialog: the loaded launcher apps (AppInfo), the list, the progress bar
 * and search field, and the package names ticked for exclusion. Fields are set by the drawer's
 * exclude-apps branch and by LoadAppsTask, and read back with casts.
 */
public final class ExcludeAppsDialog {
    public Object apps;
    public Object recyclerView;
    public Object progressBar;
    public Object editText;
    public Object excludedApps;
}
