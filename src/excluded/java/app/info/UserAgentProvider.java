/*
 * Builds a user-agent string from library versions. The constructor joins the given set once and
 * caches the result, and getUserAgent appends whatever versions the heartbeat controller holds at
 * the time of the call.
 */
package app.info;

import j$.util.DesugarCollections;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class UserAgentProvider {
    public final String libraryVersions;
    public final HeartBeatController heartBeatController;

    public UserAgentProvider(Set<LibraryVersion> versions, HeartBeatController heartBeatController) {
        this.libraryVersions = joinVersions(versions);
        this.heartBeatController = heartBeatController;
    }

    /**
     * Writes each entry as "name/version", with single spaces between entries and no trailing
     * space, in the set's iteration order; for example {a 1, b 2} gives "a/1 b/2", and an empty
     * set gives "".
     */
    public static String joinVersions(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = versions.iterator();
        while (it.hasNext()) {
            LibraryVersion v = (LibraryVersion) it.next();
            sb.append(v.libraryName).append('/').append(v.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String getUserAgent() {
        String libVersions = this.libraryVersions;
        HeartBeatController controller = this.heartBeatController;
        Set registered;
        // The registered set is read while holding that set's own monitor. When the set is empty,
        // only the cached string is returned, with no trailing space.
        synchronized ((HashSet) controller.registeredVersions) {
            registered = DesugarCollections.unmodifiableSet((HashSet) controller.registeredVersions);
        }
        if (registered.isEmpty()) {
            return libVersions;
        }
        return libVersions + ' ' + joinVersions(controller.getRegisteredVersions());
    }
}
