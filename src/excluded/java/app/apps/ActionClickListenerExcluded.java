// Kept out of the build: a role of app.apps.ActionClickListener that no job reaches (nothing builds
// it with an action other than 0 or 1; ShareHost/Services are ad-SDK internals). Moved unchanged.
package app.apps;

import android.content.Intent;

import ads.AdShowCallbackSecondary;
import ads.ShareHost;
import services.Services;

// ActionClickListener.onClick, the default action:
            default:
                ShareHost shareHost = (ShareHost) this.target;
                String str = (String) this.payload;
                AdShowCallbackSecondary adShowCallbackSecondary = Services.instance.adShowCallback;
                AdShowCallbackSecondary.launch(shareHost.context, Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", str), "Share via"));
                return;
