package ads;

import android.os.Binder;

import com.belnono.sshtunnel.InjectorService;

/**
 * Binder that holds the InjectorService instance it was created for.
 */
public final class TunnelBinder extends Binder {

  public final InjectorService service;

  public TunnelBinder(InjectorService injectorService) {
    this.service = injectorService;
  }
}
