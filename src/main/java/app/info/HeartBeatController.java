package app.info;

import network.Route;
import network.Subnet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The tunnel service's route table (kind 3): routes added as included or excluded, and the
 * included address space they leave, where a more specific route wins over a wider one.
 */
public final class HeartBeatController {
    public final int kind;
    public final boolean ipv6;
    public TreeSet routes;

    public HeartBeatController(int kind, boolean ipv6) {
        this.kind = kind;
        this.ipv6 = ipv6;
    }

    public final void addRoute(Subnet subnet, boolean included) {
        this.routes.add(new Route(subnet, included));
    }

    /** The included routes, with every more specific excluded route cut out of them. */
    public final Vector getRoutes() {
        Vector result = new Vector();
        for (Object i : this.routes) {
            Route route = (Route) i;
            if (!route.included) continue;
            ArrayList pieces = new ArrayList();
            pieces.add(route);
            for (Object e : this.routes) {
                Route excluded = (Route) e;
                if (excluded.included || excluded.prefix <= route.prefix || !route.overlaps(excluded)) continue;
                ArrayList next = new ArrayList();
                for (Object p : pieces) {
                    cut((Route) p, excluded, next);
                }
                pieces = next;
            }
            for (Object p : pieces) {
                if (!result.contains(p)) result.add(p);
            }
        }
        return result;
    }

    private static void cut(Route piece, Route excluded, ArrayList out) {
        if (!piece.overlaps(excluded)) {
            out.add(piece);
        } else if (!excluded.contains(piece)) {
            Route[] halves = piece.split();
            cut(halves[0], excluded, out);
            cut(halves[1], excluded, out);
        }
    }

    public final Collection describeRoutes(boolean included) {
        ArrayList names = new ArrayList();
        for (Object r : this.routes) {
            Route route = (Route) r;
            if (route.included == included) names.add(route.toString());
        }
        return names;
    }
}
