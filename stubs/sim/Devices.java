// Simulated devices: the registry that tests, the host and the vendor SDK stand-in (BluetoothManager) reach them
// through. A name starting with "MLC-0" is a warm belt, but the cup models "MLC-05…" and "MLC-06…" (coffee cup);
// any other name a cup (the app lists only "MLC…" names).
package sim;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Devices {
    /** A phone-side Bluetooth stack that hears about radio events. */
    public interface Listener {
        /** The device advertises (again, or with a new RSSI). */
        void onAdvertising(SimDevice device);

        void onBluetoothEnabled(boolean enabled);
    }

    private static final Map<String, SimDevice> devices = new LinkedHashMap<>();
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static boolean bluetoothEnabled = true;
    private static File filesDir;

    private Devices() {
    }

    /** The device of this name starts advertising (switched on); returns its MAC, the same for the same name. */
    public static String advertise(String name, int rssi) {
        SimDevice device = devices.get(name);
        if (device == null) {
            String mac = macOf(name);
            String upper = name.toUpperCase(Locale.ROOT);
            boolean warm = upper.startsWith("MLC-0") && !upper.startsWith("MLC-05") && !upper.startsWith("MLC-06");
            device = warm ? new WarmBelt(name, mac) : new Cup(name, mac);
            devices.put(name, device);
        }
        device.powerOn(rssi);
        device.bluetoothDevice();
        for (Listener listener : listeners) {
            listener.onAdvertising(device);
        }
        return device.mac;
    }

    /** The device is switched off: it stops advertising and drops its link. */
    public static void stopAdvertising(String name) {
        SimDevice device = devices.get(name);
        if (device != null) {
            device.powerOff();
        }
    }

    /** What the device reports: "battery" (0-100), "temperature" (0-255), "unit" ("C" | "F"); cups only. */
    public static void set(String name, String key, String value) {
        device(name).set(key, value);
    }

    /** The cup's camera button ("open" | "take" | "close"): it sends its 1F030B frame to the linked phone. */
    public static void pressCameraButton(String name, String action) {
        SimDevice device = device(name);
        if (!(device instanceof Cup)) {
            throw new IllegalArgumentException(name + " is not a cup");
        }
        ((Cup) device).pressCameraButton(action);
    }

    /** The frames (upper-case hex) the device got from the app, in order, auth and RCSP traffic left out. */
    public static List<String> received(String name) {
        SimDevice device = devices.get(name);
        return device == null ? Collections.emptyList() : new ArrayList<>(device.received);
    }

    /** A local copy of the last file the device took (dial or background), or null. */
    public static String dialFile(String name) {
        SimDevice device = devices.get(name);
        return device == null ? null : device.dialFile;
    }

    /** One line per device: name, MAC, off/advertising/connected, its state. */
    public static String describe() {
        StringBuilder out = new StringBuilder();
        for (SimDevice device : devices.values()) {
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append(device.name).append(' ').append(device.mac).append(' ').append(device.linkState())
                    .append(" rssi=").append(device.rssi).append(' ').append(device.state()).append(' ')
                    .append(device.watchState());
        }
        return out.toString();
    }

    /**
     * No devices, Bluetooth on, and the Bluetooth permissions granted as the user grants them at install (the app
     * has no way to ask for them).
     */
    public static void reset() {
        devices.clear();
        listeners.clear();
        deleteFiles();
        setBluetoothEnabled(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static void setBluetoothEnabled(boolean enabled) {
        bluetoothEnabled = enabled;
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled);
        for (Listener listener : listeners) {
            listener.onBluetoothEnabled(enabled);
        }
    }

    public static boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public static void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The device with this MAC, or null. */
    public static SimDevice find(String mac) {
        for (SimDevice device : devices.values()) {
            if (device.mac.equalsIgnoreCase(mac)) {
                return device;
            }
        }
        return null;
    }

    public static List<SimDevice> advertisingDevices() {
        List<SimDevice> out = new ArrayList<>();
        for (SimDevice device : devices.values()) {
            if (device.isAdvertising()) {
                out.add(device);
            }
        }
        return out;
    }

    /** Where the devices keep copies of the files they took (one folder per JVM). */
    static File filesDir() {
        if (filesDir == null) {
            try {
                filesDir = Files.createTempDirectory("sim-devices").toFile();
                filesDir.deleteOnExit();
            } catch (IOException e) {
                filesDir = new File(System.getProperty("java.io.tmpdir"), "sim-devices");
            }
        }
        return filesDir;
    }

    private static SimDevice device(String name) {
        SimDevice device = devices.get(name);
        if (device == null) {
            throw new IllegalArgumentException("no simulated device named " + name);
        }
        return device;
    }

    /** A BLE random static address from the name: C0-FF in the first byte, then SHA-1 bytes. */
    private static String macOf(String name) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder mac = new StringBuilder(String.format("%02X", (hash[0] & 0x3F) | 0xC0));
            for (int i = 1; i < 6; i++) {
                mac.append(String.format(":%02X", hash[i] & 0xFF));
            }
            return mac.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteFiles() {
        if (filesDir == null) {
            return;
        }
        File[] folders = filesDir.listFiles();
        if (folders == null) {
            return;
        }
        for (File folder : folders) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            folder.delete();
        }
    }
}
