package support;

import com.belnono.sshtunnel.util.AppOpenManager;

/**
 * Callback handed to a shown app-open ad.
 */
public final class AdShowCallback {

    public final AppOpenManager manager;

    public AdShowCallback(AppOpenManager manager) {
        this.manager = manager;
    }
}
