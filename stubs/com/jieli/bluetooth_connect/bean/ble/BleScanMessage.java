// Stand-in for the device vendor's SDK (bluetooth_connect): the scan record of one discovered device.
package com.jieli.bluetooth_connect.bean.ble;

public class BleScanMessage {
    private final int rssi;

    public BleScanMessage(int rssi) {
        this.rssi = rssi;
    }

    public int getRssi() {
        return rssi;
    }
}
