// Kept out of the build: a role of ads.ThemeToggleListener that no job reaches (nothing builds a
// ThemeToggleListener with a mode other than 0, and no app class ExportView exists). Moved unchanged.
package ads;

import app.ui.export.ExportView;

// ThemeToggleListener.onCheckedChanged, the default mode:
            default:
                ExportView exportView = (ExportView) this.owner;

                if (z) {
                    // When checked, the hint shows several hosts separated by semicolons.
                    exportView.hostInput.setHint("ex. bug1.com;bug2.com");
                } else {
                    exportView.hostInput.setHint("ex. bug.com");
                }
                return;
