// Stand-in for the device vendor's SDK (jl_rcsp): watch-system events; apps override what they need.
package com.jieli.jl_rcsp.interfaces.watch;

public abstract class OnWatchCallback {
    public OnWatchCallback() {
    }

    /** The watch initialisation finished: 0 when it is ready, else the status that stopped it. */
    public void onWatchSystemInit(int code) {
    }
}
