/*
 * Builds a kl when the selector is 0 and an ml for any other selector, from the same inputs: a
 * String read from holder.b.d, a new value from nkProvider, and rkSource.a().
 */
package com.google.android.gms.internal.ads;

public final class ll implements FE {
    public final int a;
    public final Fh b;
    public final Dp c;
    public final xg d;

    public ll(Fh holder, Dp nkProvider, xg rkSource, int selector) {
        this.a = selector;
        this.b = holder;
        this.c = nkProvider;
        this.d = rkSource;
    }

    @Override
    public final Object g() {
        switch (this.a) {
            case 0:
                return new kl((String) this.b.b.d, (nk) this.c.g(), this.d.a());
            default:
                return new ml((String) this.b.b.d, (nk) this.c.g(), this.d.a());
        }
    }
}
