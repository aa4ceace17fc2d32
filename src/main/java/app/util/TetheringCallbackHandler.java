package app.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;

/**
 * Answers a TetheringManager.TetheringEventCallback proxy: the list of tethered interfaces it is
 * given tells whether tethering is on (tetheringOn[0]), and the latch is counted down.
 */
public final class TetheringCallbackHandler implements InvocationHandler {
    public final boolean[] tetheringOn;
    public final CountDownLatch latch;

    public TetheringCallbackHandler(boolean[] tetheringOn, CountDownLatch latch) {
        this.tetheringOn = tetheringOn;
        this.latch = latch;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "onTetheredInterfacesChanged":
                tetheringOn[0] = !((Collection<?>) args[0]).isEmpty();
                latch.countDown();
                return null;
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "TetheringCallbackHandler";
            default:
                return null;
        }
    }
}
