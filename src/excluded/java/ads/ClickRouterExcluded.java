/* Roles of ads.ClickRouter that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package ads;

import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.NavigationMenuItemView;
import actionmode.ActionModeHandle;
import compat.DialogController;
import compat.DrawerToggle;
import flow.ScreenController;
import menu.MenuItemEntry;
import navmenu.NavMenuAdapter;
import navmenu.NavMenuPresenter;
import toolbar.ExpandedItemPresenter;

// onClick(View), switch (kind): material BottomSheetBehavior, NavMenuPresenter
            case 3: {
                // Toggles between state 3 and state 4.
                BottomSheetBehavior behavior = (BottomSheetBehavior) target;
                // Any current h0 other than 3, not just 4, leads to G(3).
                if (behavior.h0 != 3) {
                    behavior.G(3);
                } else {
                    behavior.G(4);
                }
                break;
            }
            case 4: {
                NavigationMenuItemView itemView = (NavigationMenuItemView) v;
                NavMenuPresenter r = (NavMenuPresenter) target;
                // shouldDismiss becomes true only when the item exists, is checkable and
                // performItemAction reports it handled. Only then does updateMenuView run.
                boolean shouldDismiss = false;
                NavMenuAdapter adapterBefore = r.adapter;
                // updateSuspended is raised before the item action and lowered after
                // setCheckedItem, so work done while handling the click happens while it is true.
                // Each side checks the adapter for null on its own.
                if (adapterBefore != null) adapterBefore.updateSuspended = true;
                MenuItemEntry data = itemView.getItemData();
                boolean invoked = r.menu.performItemAction(data, r, 0);
                if (data != null && data.isCheckable() && invoked) {
                    r.adapter.setCheckedItem(data);
                    shouldDismiss = true;
                }
                NavMenuAdapter adapterAfter = r.adapter;
                if (adapterAfter != null) adapterAfter.updateSuspended = false;
                if (shouldDismiss) r.updateMenuView();
                break;
            }

// onClick(View), switch (kind): material date picker, drawer toggle, alert dialog controller, action mode, toolbar, and the default branch (flow.ScreenController, library overlay)
            case 6: {
                com.google.android.material.datepicker.j_2 picker = (com.google.android.material.datepicker.j_2) target;
                int selector = picker.t0;
                // t0 flips between 2 and 1 through H; any other value leaves the picker as it is.
                if (selector == 2) picker.H(1);
                else if (selector == 1) picker.H(2);
                break;
            }
            case 7: {
                // Toggles the drawer at gravity START unless its lock mode forbids it.
                DrawerToggle ab = (DrawerToggle) target;
                DrawerLayout drawer = ab.drawerLayout;
                int lockMode = drawer.f(8388611);
                View maybeDrawer = drawer.d(8388611);
                boolean isOpen = maybeDrawer != null ? DrawerLayout.n(maybeDrawer) : false;
                // With isOpen false or lockMode 2, the view is passed to o unless lockMode is 1;
                // otherwise it is passed to b with true. Each branch looks the view up again and
                // throws IllegalArgumentException if none exists at that gravity.
                if (!isOpen || lockMode == 2) {
                    if (lockMode != 1) {
                        View drawerView = drawer.d(8388611);
                        if (drawerView == null) throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.i(8388611));
                        drawer.o(drawerView);
                    }
                } else {
                    View drawerView2 = drawer.d(8388611);
                    if (drawerView2 == null) throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.i(8388611));
                    drawer.b(drawerView2, true);
                }
                break;
            }
            case 8: {
                DialogController vh = (DialogController) target;
                Message msg = null;
                // Message.obtain sends a copy, so the stored message stays intact for a later
                // click. A click on a view that is none of the three buttons, or on a button with
                // no message, sends nothing here.
                if (v == vh.positiveButton && vh.positiveMessage != null) msg = Message.obtain(vh.positiveMessage);
                else if (v == vh.negativeButton && vh.negativeMessage != null) msg = Message.obtain(vh.negativeMessage);
                else if (v == vh.neutralButton && vh.neutralMessage != null) msg = Message.obtain(vh.neutralMessage);
                if (msg != null) msg.sendToTarget();
                // Message 1 carrying the dialog is sent to the handler after any button message,
                // whichever view was clicked.
                vh.handler.obtainMessage(1, vh.dialog).sendToTarget();
                break;
            }
            case 9:
                ((ActionModeHandle) target).close();
                break;
            case 10: {
                Toolbar tb = (Toolbar) target;
                ExpandedItemPresenter navBtn = tb.l0;
                // With no l0 presenter or no current item, the click does nothing.
                MenuItemEntry item = navBtn != null ? navBtn.currentItem : null;
                if (item != null) item.collapseActionView();
                break;
            }
            default: {
                ScreenController controller = (ScreenController) target;
                // state is set to 2 before finish is called on the activity.
                controller.state = 2;
                controller.activity.finish();
            }

// Case 5: Play Core's completeUpdate; nothing builds ClickRouter(5, ...).
import com.google.android.gms.internal.measurement.d2_2;
import app.util.UpdateManager;
import install.InstallError;
import service.ServiceConnector;
import service.ServiceLogger;
import tasks.TaskSource;
import update.ServiceCall;
import update.UpdateClient;
import update.UpdateService;
            case 5: {
                // Completes the pending update through the service connection, or reports error -9 if there is none.
                UpdateClient client = ((UpdateManager) target).updateClient;
                UpdateService service = client.service;
                String packageName = client.context.getPackageName();
                ServiceConnector connector = service.connector;
                // With no connector, the error is logged only if the PlayCore tag is loggable at
                // error level (6). d2_2.s is called either way, and no update request is made.
                if (connector == null) {
                    Object[] args = {-9};
                    ServiceLogger logger = UpdateService.logger;
                    if (Log.isLoggable("PlayCore", 6)) Log.e("PlayCore", ServiceLogger.format(logger.tag, "onError(%d)", args));
                    d2_2.s(new InstallError(-9));
                } else {
                    UpdateService.logger.info("completeUpdate(%s)", packageName);
                    TaskSource taskSource = new TaskSource();
                    // The inner ServiceCall (mode 1, carrying the package name) is wrapped in an
                    // outer one (mode 2). The pair is posted to the connector's handler, so it
                    // runs on that handler's thread rather than the click's; both calls get the
                    // same TaskSource twice.
                    connector.handler().post(new ServiceCall(connector, taskSource, taskSource, new ServiceCall(service, taskSource, taskSource, packageName, 1), 2));
                }
                break;
            }
