// Stand-in for the device vendor's SDK (jl_rcsp): the watch configuration (dial shape and supported functions).
package com.jieli.jl_rcsp.model.device;

import com.jieli.jl_rcsp.model.device.settings.v0.DialExpandInfo;

public class WatchConfigure {
    public static class FunctionOption {
        private final boolean supportDialExpandInfo;

        public FunctionOption(boolean supportDialExpandInfo) {
            this.supportDialExpandInfo = supportDialExpandInfo;
        }

        public boolean isSupportDialExpandInfo() {
            return supportDialExpandInfo;
        }
    }

    private final FunctionOption functionOption;
    private final DialExpandInfo dialExpandInfo;

    public WatchConfigure(FunctionOption functionOption, DialExpandInfo dialExpandInfo) {
        this.functionOption = functionOption;
        this.dialExpandInfo = dialExpandInfo;
    }

    public FunctionOption getFunctionOption() {
        return functionOption;
    }

    /** null when the device does not support the expand info. */
    public DialExpandInfo getDialExpandInfo() {
        return dialExpandInfo;
    }
}
