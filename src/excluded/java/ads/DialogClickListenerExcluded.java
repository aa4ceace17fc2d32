/* Roles of ads.DialogClickListener that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package ads;

import android.content.Context;
import android.net.Uri;
import adtools.AdDebugMenu;
import adtools.AdUtils;
import adtools.DebugAction;

// onClick(DialogInterface, int), switch (kind): Google ads debug menu (adtools)
            case 2:
                ((DebugAction) this.target).perform();
                return;
            default:
                AdUtils.openBrowser((Context) this.target, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;

// constructor for kind 3 (ads debug menu help page)
    /**
     * Builds kind 3; menu is not kept.
     */
    public DialogClickListener(AdDebugMenu menu, Context context) {
        this.kind = 3;
        this.target = context;
    }
