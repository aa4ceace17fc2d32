/*
 * Builds a new Gl from eighteen dependencies. Each call to g() asks each of the eighteen JE
 * providers, a through r, for one value, casts it to the type Gl expects, and passes the values to
 * the Gl constructor in the same order. The only state is the provider references fixed at
 * construction, so one Il can produce any number of Gl objects.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class Il implements FE {
    public final JE a;
    public final JE b;
    public final JE c;
    public final JE d;
    public final JE e;
    public final JE f;
    public final JE g;
    public final JE h;
    public final JE i;
    public final JE j;
    public final JE k;
    public final JE l;
    public final JE m;
    public final JE n;
    public final JE o;
    public final JE p;
    public final JE q;
    public final JE r;

    /**
     * Parameters are stored by position in a through r, and that order must match the casts and
     * argument order in g(), because every field is typed only as JE.
     */
    public Il(EE kiProvider, EE ciProvider, EE iiProvider, EE miProvider, EE djProvider, EE executorProvider, EE ajProvider, EE ugProvider, EE componentProvider, EE zdProvider, EE tProvider, EE ziProvider, EE enProvider, EE zsProvider, EE bmProvider, EE cjProvider, EE egProvider, EE klProvider) {
        this.a = kiProvider;
        this.b = ciProvider;
        this.c = iiProvider;
        this.d = miProvider;
        this.e = djProvider;
        this.f = executorProvider;
        this.g = ajProvider;
        this.h = ugProvider;
        this.i = componentProvider;
        this.j = zdProvider;
        this.k = tProvider;
        this.l = ziProvider;
        this.m = enProvider;
        this.n = zsProvider;
        this.o = bmProvider;
        this.p = cjProvider;
        this.q = egProvider;
        this.r = klProvider;
    }

    @Override
    public final Object g() {
        // Each provider's g() is called once per call here, in field order a to r. A provider that
        // returns the wrong type fails at its cast with a ClassCastException, before Gl is
        // constructed.
        ki kiValue = (ki) this.a.g();
        Ci ciValue = (Ci) this.b.g();
        Ii iiValue = (Ii) this.c.g();
        Mi miValue = (Mi) this.d.g();
        dj djValue = (dj) this.e.g();
        Executor executor = (Executor) this.f.g();
        Aj ajValue = (Aj) this.g.g();
        Ug ugValue = (Ug) this.h.g();
        provided.ProvidedComponent component = (provided.ProvidedComponent) this.i.g();
        zd zdValue = (zd) this.j.g();
        t5 t5Value = (t5) this.k.g();
        Zi ziValue = (Zi) this.l.g();
        En enValue = (En) this.m.g();
        Zs zsValue = (Zs) this.n.g();
        bm bmValue = (bm) this.o.g();
        Cj cjValue = (Cj) this.p.g();
        Eg egValue = (Eg) this.q.g();
        Kl klValue = (Kl) this.r.g();
        return new Gl(kiValue, ciValue, iiValue, miValue, djValue, executor, ajValue, ugValue, component, zdValue, t5Value, ziValue, enValue, zsValue, bmValue, cjValue, egValue, klValue);
    }
}
