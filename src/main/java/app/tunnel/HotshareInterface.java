package app.tunnel;

import android.os.IInterface;

/** The hotshare service's binder interface ("com.belnono.sshtunnel.hotshare.IHotshare"). */
public interface HotshareInterface extends IInterface {
}
