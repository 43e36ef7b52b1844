// Stand-in for the device vendor's SDK (bluetooth_connect): the options a BluetoothManager is built with.
package com.jieli.bluetooth_connect.bean;

public class BluetoothOption {
    private int priority;
    private int mtu = 23;
    private boolean needChangeBleMtu;
    private boolean useDeviceAuth;

    public static BluetoothOption createDefaultOption() {
        return new BluetoothOption();
    }

    public BluetoothOption setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** The MTU asked for when the manager changes it by itself after a connect. */
    public BluetoothOption setMtu(int mtu) {
        this.mtu = mtu;
        return this;
    }

    /** true: the manager requests the MTU by itself right after each connect. */
    public BluetoothOption setNeedChangeBleMtu(boolean needChangeBleMtu) {
        this.needChangeBleMtu = needChangeBleMtu;
        return this;
    }

    public BluetoothOption setUseDeviceAuth(boolean useDeviceAuth) {
        this.useDeviceAuth = useDeviceAuth;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public int getMtu() {
        return mtu;
    }

    public boolean isNeedChangeBleMtu() {
        return needChangeBleMtu;
    }

    public boolean isUseDeviceAuth() {
        return useDeviceAuth;
    }
}
