// Stand-in for the device vendor's SDK (bluetooth_connect): the event sink apps subclass; every event is a no-op here.
package com.jieli.bluetooth_connect.interfaces.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;

import java.util.UUID;

public abstract class BluetoothEventCallback {
    public BluetoothEventCallback() {
    }

    public void onAdapterStatus(boolean bEnabled, boolean bHasBle) {
    }

    public void onDiscoveryStatus(boolean bBle, boolean bStart) {
    }

    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
    }

    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
    }

    /** status: 2 connected (BluetoothProfile.STATE_CONNECTED), 0 disconnected. */
    public void onConnection(BluetoothDevice device, int status) {
    }

    public void onSwitchConnectedDevice(BluetoothDevice device) {
    }

    /** block: the new MTU; status 0 (BluetoothGatt.GATT_SUCCESS) when it was changed. */
    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
    }

    public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data) {
    }

    public void onSppDataNotification(BluetoothDevice device, UUID sppUUID, byte[] data) {
    }

    public void onError(ErrorInfo error) {
    }
}
