// Stand-in for the device vendor's SDK (jl_rcsp): what the device says about itself at watch initialisation.
package com.jieli.jl_rcsp.model.device;

public class DeviceInfo {
    private final int sdkType;
    private final String name;

    public DeviceInfo(int sdkType, String name) {
        this.sdkType = sdkType;
        this.name = name;
    }

    public int getSdkType() {
        return sdkType;
    }

    public String getName() {
        return name;
    }
}
