// Stand-in for the device vendor's SDK (bluetooth_connect): scans for, connects to and carries bytes to the
// simulated devices of package sim, one linked device at a time; every event reaches the callbacks on the main Looper.
package com.jieli.bluetooth_connect.impl;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth_connect.bean.BluetoothOption;
import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;
import com.jieli.bluetooth_connect.interfaces.callback.BluetoothEventCallback;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import sim.Devices;
import sim.SimDevice;

public class BluetoothManager implements Devices.Listener {
    /** The GATT service and notify characteristic the devices send through. */
    private static final UUID SERVICE_UUID = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    /** MTU of a fresh BLE link. */
    private static final int DEFAULT_MTU = 23;

    public static final int ERR_BLUETOOTH_OFF = 1;
    public static final int ERR_NO_PERMISSION = 2;
    public static final int ERR_DEVICE_NOT_FOUND = 3;
    public static final int ERR_DEVICE_BUSY = 4;

    private final Context context;
    private final BluetoothOption option;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private Connection connection;
    private boolean scanning;
    private final Runnable scanTimeout = this::stopBLEScan;
    private boolean destroyed;

    /** One link to a simulated device; the device talks back through it. */
    private final class Connection implements SimDevice.Link {
        final SimDevice sim;
        final BluetoothDevice device;
        int mtu = DEFAULT_MTU;

        Connection(SimDevice sim, BluetoothDevice device) {
            this.sim = sim;
            this.device = device;
        }

        @Override
        public void deliver(byte[] data) {
            final byte[] copy = data.clone();
            handler.post(() -> {
                if (connection != this) {
                    return;
                }
                for (BluetoothEventCallback callback : callbacks) {
                    callback.onBleDataNotification(device, SERVICE_UUID, NOTIFY_UUID, copy);
                }
            });
        }

        @Override
        public void drop() {
            if (connection == this) {
                connection = null;
                postConnection(device, 0);
            }
        }
    }

    public BluetoothManager(Context context, BluetoothOption option) {
        this.context = context;
        this.option = option;
        Devices.addListener(this);
    }

    public void registerBluetoothCallback(BluetoothEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterBluetoothCallback(BluetoothEventCallback callback) {
        callbacks.remove(callback);
    }

    public BluetoothDevice getConnectedDevice() {
        return connection == null ? null : connection.device;
    }

    /** Starts a BLE scan that ends by itself after timeoutMs; false when it cannot start. */
    public boolean startBLEScan(long timeoutMs) {
        if (destroyed || !Devices.isBluetoothEnabled() || !granted(Manifest.permission.BLUETOOTH_SCAN)) {
            return false;
        }
        if (scanning) {
            handler.removeCallbacks(scanTimeout);
        } else {
            scanning = true;
            handler.post(() -> {
                for (BluetoothEventCallback callback : callbacks) {
                    callback.onDiscoveryStatus(true, true);
                }
            });
        }
        for (SimDevice sim : Devices.advertisingDevices()) {
            report(sim);
        }
        handler.postDelayed(scanTimeout, timeoutMs);
        return true;
    }

    public boolean stopBLEScan() {
        handler.removeCallbacks(scanTimeout);
        if (!scanning) {
            return false;
        }
        scanning = false;
        handler.post(() -> {
            for (BluetoothEventCallback callback : callbacks) {
                callback.onDiscoveryStatus(true, false);
            }
        });
        return true;
    }

    /** Connects to an advertising device; the outcome comes as onConnection(device, 2) or onError + onConnection(device, 0). */
    public boolean connectBtDevice(BluetoothDevice device, int way) {
        if (destroyed || device == null) {
            return false;
        }
        if (connection != null) {
            if (connection.device.getAddress().equals(device.getAddress())) {
                postConnection(connection.device, 2);
                return true;
            }
            postFailure(device, ERR_DEVICE_BUSY, "another device is connected: " + connection.device.getAddress());
            return false;
        }
        if (!Devices.isBluetoothEnabled()) {
            postFailure(device, ERR_BLUETOOTH_OFF, "bluetooth is off");
            return false;
        }
        if (!granted(Manifest.permission.BLUETOOTH_CONNECT)) {
            postFailure(device, ERR_NO_PERMISSION, "BLUETOOTH_CONNECT not granted");
            return false;
        }
        SimDevice sim = Devices.find(device.getAddress());
        if (sim == null || !sim.isAdvertising()) {
            postFailure(device, ERR_DEVICE_NOT_FOUND, "device not in range: " + device.getAddress());
            return false;
        }
        Connection next = new Connection(sim, device);
        if (!sim.connect(next)) {
            postFailure(device, ERR_DEVICE_BUSY, "device refused the connection: " + device.getAddress());
            return false;
        }
        connection = next;
        // Connected is posted as soon as the device accepts, with no GATT connect or service
        // discovery in between, unlike a real BLE link on Android, which settles asynchronously
        // and can still fail before it is up.
        postConnection(device, 2);
        if (option.isNeedChangeBleMtu()) {
            requestBleMtu(device, option.getMtu());
        }
        return true;
    }

    public boolean disconnectBtDevice(BluetoothDevice device) {
        Connection current = connection;
        if (current == null || device == null || !current.device.getAddress().equals(device.getAddress())) {
            return false;
        }
        connection = null;
        current.sim.disconnect(current);
        postConnection(current.device, 0);
        return true;
    }

    /** Writes the bytes to the linked device; false when that device is not linked. */
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        Connection current = connection;
        if (current == null || device == null || data == null || data.length == 0
                || !current.device.getAddress().equals(device.getAddress()) || !Devices.isBluetoothEnabled()) {
            return false;
        }
        current.sim.write(current, data.clone());
        return true;
    }

    public int getBleMtu(BluetoothDevice device) {
        Connection current = connection;
        if (current == null || device == null || !current.device.getAddress().equals(device.getAddress())) {
            return 0;
        }
        return current.mtu;
    }

    /** Asks the linked device for a larger MTU; the result comes as onBleDataBlockChanged(device, mtu, 0). */
    public boolean requestBleMtu(BluetoothDevice device, int mtu) {
        final Connection current = connection;
        if (current == null || device == null || !current.device.getAddress().equals(device.getAddress())) {
            return false;
        }
        handler.post(() -> {
            if (connection != current) {
                return;
            }
            // The MTU is set at once to the request, clamped between 23 and the device's maximum,
            // and always reported with status 0; on Android a real MTU exchange is settled by the
            // remote device and can come back with a failure status.
            current.mtu = Math.max(DEFAULT_MTU, Math.min(mtu, current.sim.getMaxMtu()));
            for (BluetoothEventCallback callback : callbacks) {
                callback.onBleDataBlockChanged(current.device, current.mtu, 0);
            }
        });
        return true;
    }

    public void destroy() {
        stopBLEScan();
        Connection current = connection;
        if (current != null) {
            connection = null;
            current.sim.disconnect(current);
        }
        Devices.removeListener(this);
        callbacks.clear();
        destroyed = true;
    }

    @Override
    public void onAdvertising(SimDevice sim) {
        if (scanning) {
            report(sim);
        }
    }

    @Override
    public void onBluetoothEnabled(boolean enabled) {
        if (!enabled) {
            stopBLEScan();
            Connection current = connection;
            if (current != null) {
                connection = null;
                current.sim.disconnect(current);
                postConnection(current.device, 0);
            }
        }
        handler.post(() -> {
            for (BluetoothEventCallback callback : callbacks) {
                callback.onAdapterStatus(enabled, true);
            }
        });
    }

    private void report(SimDevice sim) {
        final BluetoothDevice device = sim.bluetoothDevice();
        final BleScanMessage message = new BleScanMessage(sim.getRssi());
        handler.post(() -> {
            if (!scanning || !sim.isAdvertising()) {
                return;
            }
            for (BluetoothEventCallback callback : callbacks) {
                callback.onDiscovery(device, message);
            }
        });
    }

    private void postConnection(BluetoothDevice device, int status) {
        handler.post(() -> {
            for (BluetoothEventCallback callback : callbacks) {
                callback.onConnection(device, status);
            }
        });
    }

    private void postFailure(BluetoothDevice device, int code, String message) {
        final ErrorInfo error = new ErrorInfo(code, message);
        handler.post(() -> {
            for (BluetoothEventCallback callback : callbacks) {
                callback.onError(error);
            }
        });
        postConnection(device, 0);
    }

    private boolean granted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
