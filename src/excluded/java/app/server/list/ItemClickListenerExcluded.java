// Kept out of the build: roles of app.server.list.ItemClickListener that no job reaches
// (nothing builds this kind; N2.h_2/N2.j_2 is a library action handler). Moved unchanged.
package app.server.list;

import ads.ClickRouter;

import N2.h_2;
import N2.j_2;

// ItemClickListener.onClick, the default kind:
            default: {
                h_2 actionHandler = (j_2) this.target;
                ClickRouter clickRouter = (ClickRouter) this.argument;
                // The forwarded click runs before actionHandler.a(1).
                clickRouter.onClick(v);
                actionHandler.a(1);
                return;
            }
