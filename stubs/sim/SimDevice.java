// Simulated device: what the cup and the warm belt share - power and advertising, one BLE link, the vendor's
// authentication (device end) and the watch file service over RCSP frames that takes dial files.
package sim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_rcsp.impl.RcspPacket;

import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

public abstract class SimDevice {
    /** The phone's end of a link, as the device sees it. */
    public interface Link {
        /** One notification from the device to the phone. */
        void deliver(byte[] data);

        /** The device went away (powered off). */
        void drop();
    }

    static final int FLASH_SIZE = 4 * 1024 * 1024;
    static final int MAX_MTU = 512;
    /** Time to write one FILE_DATA chunk to flash before the device acknowledges it. */
    static final long FLASH_WRITE_MS = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    final String name;
    final String mac;
    int rssi;
    /** Powered on: it advertises while no phone is linked. */
    boolean on;
    Link link;
    boolean authed;
    private byte[] authRandom;
    final List<String> received = new ArrayList<>();
    /** The watch file system: device path -> content, and how often each file was written. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, Integer> versions = new HashMap<>();
    /** Custom background per dial. */
    final Map<String, String> backgrounds = new HashMap<>();
    String currentWatch;
    /** Local copy of the last file taken, or null. */
    String dialFile;
    private Upload upload;

    private static final class Upload {
        final String path;
        final int size;
        final long crc;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Upload(String path, int size, long crc) {
            this.path = path;
            this.size = size;
            this.crc = crc;
        }
    }

    SimDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
        factoryFiles();
    }

    /** "cup" or "warm": the same rule as the app's resolveDeviceType. */
    abstract String kind();

    /** A frame from the app that is neither auth nor RCSP (already recorded in received). */
    abstract void onFrame(byte[] frame);

    /** The device's own state, for describe(). */
    abstract String state();

    abstract int sdkType();

    int screenWidth() {
        return 240;
    }

    int screenHeight() {
        return 240;
    }

    /** Dial shape (DialExpandInfo): 1 circle, 2 full screen, else a rounded rectangle of radius. */
    abstract int dialShape();

    abstract int dialRadius();

    void set(String key, String value) {
        throw new IllegalArgumentException(name + " has no setting " + key);
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isAdvertising() {
        return on && link == null;
    }

    public int getMaxMtu() {
        return MAX_MTU;
    }

    /** The Android device object for this MAC, carrying the advertised name. */
    public BluetoothDevice bluetoothDevice() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        Shadows.shadowOf(device).setName(name);
        return device;
    }

    /** A phone links up; false when the device is off or already linked. */
    public boolean connect(Link phone) {
        if (!on || link != null) {
            return false;
        }
        link = phone;
        linkReset();
        return true;
    }

    public void disconnect(Link phone) {
        if (link == phone) {
            link = null;
            linkReset();
        }
    }

    /** Bytes the phone wrote. */
    public void write(Link phone, byte[] data) {
        if (link != phone || data.length == 0) {
            return;
        }
        int type = data[0] & 0xFF;
        if (data.length == 1 + RcspAuth.RANDOM_LENGTH && (type == RcspAuth.AUTH_CHALLENGE || type == RcspAuth.AUTH_CONFIRM)) {
            onAuth(type, Arrays.copyOfRange(data, 1, data.length));
            return;
        }
        RcspPacket packet = RcspPacket.decode(data);
        if (packet != null) {
            onRcsp(packet);
            return;
        }
        received.add(hex(data));
        onFrame(data);
    }

    void powerOn(int rssi) {
        this.rssi = rssi;
        on = true;
    }

    /** Switches off: stops advertising and drops the link. */
    void powerOff() {
        on = false;
        Link phone = link;
        if (phone != null) {
            link = null;
            linkReset();
            phone.drop();
        }
    }

    void send(byte[] data) {
        if (link != null) {
            link.deliver(data);
        }
    }

    String linkState() {
        return link != null ? "connected" : on ? "advertising" : "off";
    }

    String watchState() {
        String background = backgrounds.get(currentWatch);
        return "watch=" + currentWatch + (background != null ? " bg=" + background : "")
                + " dial=" + (dialFile != null ? new File(dialFile).getName() : "-");
    }

    /** Back to the files it left the factory with: the built-in dial /WATCH1. */
    void factoryFiles() {
        files.clear();
        versions.clear();
        backgrounds.clear();
        byte[] builtIn = new byte[64 * 1024];
        new java.util.Random(mac.hashCode()).nextBytes(builtIn);
        files.put("/WATCH1", builtIn);
        versions.put("/WATCH1", 1);
        currentWatch = "/WATCH1";
        dialFile = null;
        upload = null;
    }

    private void linkReset() {
        authed = false;
        authRandom = null;
        upload = null;
    }

    private void onAuth(int type, byte[] body) {
        if (type == RcspAuth.AUTH_CHALLENGE) {
            authed = false;
            authRandom = new byte[RcspAuth.RANDOM_LENGTH];
            RANDOM.nextBytes(authRandom);
            byte[] answer = new byte[2 * RcspAuth.RANDOM_LENGTH];
            System.arraycopy(RcspAuth.sign(body), 0, answer, 0, RcspAuth.RANDOM_LENGTH);
            System.arraycopy(authRandom, 0, answer, RcspAuth.RANDOM_LENGTH, RcspAuth.RANDOM_LENGTH);
            send(RcspAuth.concat(RcspAuth.AUTH_ANSWER, answer));
        } else {
            authed = authRandom != null && Arrays.equals(body, RcspAuth.sign(authRandom));
            authRandom = null;
            send(new byte[]{(byte) RcspAuth.AUTH_RESULT, (byte) (authed ? 0 : 1)});
        }
    }

    /** The watch service: answers each command of an authenticated phone. */
    private void onRcsp(RcspPacket packet) {
        if (!authed || packet.flag != RcspPacket.FLAG_COMMAND) {
            return;
        }
        RcspPacket.Reader in = new RcspPacket.Reader(packet.payload);
        RcspPacket.Writer out = new RcspPacket.Writer();
        int status;
        try {
            status = answer(packet.cmd, in, out);
        } catch (IndexOutOfBoundsException e) {
            status = RcspPacket.STATUS_INVALID;
        }
        byte[] data = status == RcspPacket.STATUS_OK ? out.toByteArray() : new byte[0];
        byte[] payload = new byte[1 + data.length];
        payload[0] = (byte) status;
        System.arraycopy(data, 0, payload, 1, data.length);
        byte[] response = new RcspPacket(RcspPacket.FLAG_RESPONSE, packet.cmd, packet.seq, payload).encode();
        if (packet.cmd == RcspPacket.CMD_FILE_DATA && status == RcspPacket.STATUS_OK) {
            // A chunk is acknowledged once it is written to flash, so a file transfer takes its time.
            Link phone = link;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (link == phone) {
                    send(response);
                }
            }, FLASH_WRITE_MS);
            return;
        }
        send(response);
    }

    private int answer(int cmd, RcspPacket.Reader in, RcspPacket.Writer out) {
        switch (cmd) {
            case RcspPacket.CMD_TARGET_INFO:
                out.u8(sdkType()).str(name);
                return RcspPacket.STATUS_OK;
            case RcspPacket.CMD_EXT_FLASH_INFO:
                out.u16(screenWidth()).u16(screenHeight()).u32(FLASH_SIZE).u32(freeSpace());
                return RcspPacket.STATUS_OK;
            case RcspPacket.CMD_WATCH_CONFIG:
                out.u8(1).u8(dialShape()).u16(dialRadius());
                return RcspPacket.STATUS_OK;
            case RcspPacket.CMD_LIST_FILES:
                out.u8(files.size());
                for (String path : files.keySet()) {
                    out.str(path);
                }
                return RcspPacket.STATUS_OK;
            case RcspPacket.CMD_WATCH_MESSAGE: {
                String path = in.str();
                if (!files.containsKey(path) || !isDial(path)) {
                    return RcspPacket.STATUS_NOT_FOUND;
                }
                out.str("W" + versions.get(path) + " size=" + files.get(path).length);
                return RcspPacket.STATUS_OK;
            }
            case RcspPacket.CMD_CUSTOM_BG_INFO: {
                String path = in.str();
                if (!files.containsKey(path) || !isDial(path)) {
                    return RcspPacket.STATUS_NOT_FOUND;
                }
                String background = backgrounds.get(path);
                out.str(background != null ? background : "");
                return RcspPacket.STATUS_OK;
            }
            case RcspPacket.CMD_SET_CURRENT_WATCH: {
                String path = in.str();
                if (!files.containsKey(path)) {
                    return RcspPacket.STATUS_NOT_FOUND;
                }
                if (!isDial(path)) {
                    return RcspPacket.STATUS_INVALID;
                }
                currentWatch = path;
                out.str(path);
                return RcspPacket.STATUS_OK;
            }
            case RcspPacket.CMD_GET_CURRENT_WATCH:
                out.str(currentWatch);
                return RcspPacket.STATUS_OK;
            case RcspPacket.CMD_ENABLE_CUSTOM_BG: {
                String path = in.str();
                if (!files.containsKey(path)) {
                    return RcspPacket.STATUS_NOT_FOUND;
                }
                if (isDial(path)) {
                    return RcspPacket.STATUS_INVALID;
                }
                backgrounds.put(currentWatch, path);
                out.str(path);
                return RcspPacket.STATUS_OK;
            }
            case RcspPacket.CMD_FILE_START: {
                String path = in.str();
                int size = (int) in.u32();
                long crc = in.u32();
                boolean overwrite = in.u8() == 1;
                if (upload != null) {
                    return RcspPacket.STATUS_BUSY;
                }
                byte[] existing = files.get(path);
                if (existing != null && (!overwrite || (existing.length == size && crc(existing) == crc))) {
                    return RcspPacket.STATUS_EXISTS;
                }
                if (size > freeSpace() + (existing != null ? existing.length : 0)) {
                    return RcspPacket.STATUS_NO_SPACE;
                }
                upload = new Upload(path, size, crc);
                return RcspPacket.STATUS_OK;
            }
            case RcspPacket.CMD_FILE_DATA: {
                long offset = in.u32();
                byte[] chunk = in.rest();
                if (upload == null || offset != upload.data.size() || offset + chunk.length > upload.size) {
                    upload = null;
                    return RcspPacket.STATUS_INVALID;
                }
                upload.data.write(chunk, 0, chunk.length);
                return RcspPacket.STATUS_OK;
            }
            case RcspPacket.CMD_FILE_END: {
                Upload done = upload;
                upload = null;
                if (done == null) {
                    return RcspPacket.STATUS_INVALID;
                }
                byte[] content = done.data.toByteArray();
                if (content.length != done.size || crc(content) != done.crc) {
                    return RcspPacket.STATUS_CHECK_FAILED;
                }
                files.put(done.path, content);
                versions.put(done.path, versions.getOrDefault(done.path, 0) + 1);
                dialFile = keepCopy(done.path, content);
                return RcspPacket.STATUS_OK;
            }
            default:
                return RcspPacket.STATUS_INVALID;
        }
    }

    private int freeSpace() {
        int used = 0;
        for (byte[] content : files.values()) {
            used += content.length;
        }
        return FLASH_SIZE - used;
    }

    private static boolean isDial(String path) {
        return path.toUpperCase(Locale.ROOT).startsWith("/WATCH");
    }

    private static long crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /** Writes the file the device took to a local folder, so its content can be looked at. */
    private String keepCopy(String path, byte[] content) {
        File target = new File(Devices.filesDir(), mac.replace(":", "") + path);
        try {
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), content);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    static String hex(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            out.append(String.format("%02X", b & 0xFF));
        }
        return out.toString();
    }
}
