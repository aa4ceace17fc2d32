/*
 * Keeps its restorer's started flag in step with lifecycle events: ON_START sets it true, ON_STOP
 * sets it false, and every other event leaves it unchanged.
 */
package savedstate;

import androidx.lifecycle.m_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.u_2;

public final class RestarterObserver implements s_2 {
    public final SavedStateRestorer owner;

    public RestarterObserver(SavedStateRestorer restorer) {
        this.owner = restorer;
    }

    @Override
    public final void a(u_2 source, m_2 event) {
        if (event == m_2.ON_START) {
            this.owner.started = true;
        } else if (event == m_2.ON_STOP) {
            this.owner.started = false;
        }
    }
}
