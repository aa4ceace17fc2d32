/* Roles of ads.TimerTaskAction that no job of the app reaches (ad SDK handler poster); kept out of the build, unchanged. */
package ads;

import poster.HandlerPoster;

// case 2 (ad SDK HandlerPoster; nothing builds kind 2)
            case 2:
                HandlerPoster adHandler = (HandlerPoster) target;
                Handler h = adHandler.handler;
                Runnable r = adHandler.runnable;
                h.post(r);
                return;
