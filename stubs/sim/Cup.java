// Simulated device: a cup (print cup MLC..., coffee cup MLC-06...). It answers the cup pages' 1F03 frames
// (1F 03 CMD [LEN DATA] CRC-16/KERMIT(LEN DATA), high byte first) from the state they set, and has the camera button.
package sim;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Simulates a cup answering the phone's frames: onFrame drops frames shorter than five bytes, not
 * starting 1F 03, or whose last two bytes (high first) differ from the KERMIT CRC of the bytes
 * between command and CRC, then reads or updates its fields by command. Replies go through reply,
 * which wraps a payload as 1F 03 CMD payload CRC and hands it to send; settings get ack (payload
 * 01 00) only when the body length and leading byte match exactly. Command 0B only records the
 * phone's camera state, while pressCameraButton sends 0B itself and needs a link. set range-checks
 * battery, temperature and unit, passing other keys to SimDevice.
 */
final class Cup extends SimDevice {
    int temperature = 45;
    String unit = "C";
    int battery = 80;
    /** Six reminder slots of hour, minute, enabled; all zero until the app sets them. */
    final int[][] reminders = new int[6][3];
    String signature = "";
    String language = "zh";
    String clock = "-";
    /** closed, open, or ready (the phone's camera waits for the button). */
    String camera = "closed";
    boolean bound = true;
    int finds;

    Cup(String name, String mac) {
        super(name, mac);
    }

    @Override
    String kind() {
        return "cup";
    }

    @Override
    int sdkType() {
        return 9;
    }

    @Override
    int dialShape() {
        return 1;
    }

    @Override
    int dialRadius() {
        return 120;
    }

    @Override
    void set(String key, String value) {
        switch (key) {
            case "battery":
                battery = number(key, value, 100);
                break;
            case "temperature":
                temperature = number(key, value, 255);
                break;
            case "unit":
                if (!value.equalsIgnoreCase("C") && !value.equalsIgnoreCase("F")) {
                    throw new IllegalArgumentException("unit is C or F, not " + value);
                }
                unit = value.toUpperCase(Locale.ROOT);
                break;
            default:
                super.set(key, value);
        }
    }

    /** The user presses the cup's camera button: it sends 1F 03 0B 01 SS (01 open, 00 close, 02 take). */
    void pressCameraButton(String action) {
        if (link == null) {
            throw new IllegalStateException(name + " is not connected");
        }
        int status;
        switch (action) {
            case "open":
                status = 0x01;
                camera = "open";
                break;
            case "close":
                status = 0x00;
                camera = "closed";
                break;
            case "take":
                status = 0x02;
                break;
            default:
                throw new IllegalArgumentException("camera button action is open, take or close, not " + action);
        }
        reply(0x0B, 0x01, status);
    }

    @Override
    void onFrame(byte[] frame) {
        int n = frame.length;
        if (n < 5 || (frame[0] & 0xFF) != 0x1F || (frame[1] & 0xFF) != 0x03) {
            return;
        }
        int cmd = frame[2] & 0xFF;
        byte[] body = Arrays.copyOfRange(frame, 3, n - 2);
        if ((((frame[n - 2] & 0xFF) << 8) | (frame[n - 1] & 0xFF)) != kermit(body)) {
            return;
        }
        switch (cmd) {
            case 0x02:
                if (body.length == 0) {
                    reply(0x02, 0x02, unit.equals("C") ? 0x00 : 0x01, temperature);
                }
                break;
            case 0x03:
                if (body.length == 0) {
                    reply(0x03, 0x01, battery);
                }
                break;
            case 0x04:
                if (body.length == 19 && body[0] == 0x12) {
                    for (int i = 0; i < 6; i++) {
                        for (int j = 0; j < 3; j++) {
                            reminders[i][j] = body[1 + i * 3 + j] & 0xFF;
                        }
                    }
                    ack(cmd);
                }
                break;
            case 0x05:
                if (body.length >= 2 && body.length == 2 + (((body[0] & 0xFF) << 8) | (body[1] & 0xFF))) {
                    signature = new String(body, 2, body.length - 2, StandardCharsets.UTF_8);
                    ack(cmd);
                }
                break;
            case 0x06:
                if (body.length == 0) {
                    finds++;
                    ack(cmd);
                }
                break;
            case 0x07:
                if (body.length == 8 && body[0] == 0x07) {
                    clock = String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d",
                            ((body[1] & 0xFF) << 8) | (body[2] & 0xFF), body[3] & 0xFF, body[4] & 0xFF, body[5] & 0xFF,
                            body[6] & 0xFF, body[7] & 0xFF);
                    ack(cmd);
                }
                break;
            case 0x08:
                if (body.length == 0) {
                    bound = false;
                    ack(cmd);
                }
                break;
            case 0x09:
                if (body.length == 0) {
                    factoryReset();
                    ack(cmd);
                }
                break;
            case 0x0A:
                if (body.length == 2 && body[0] == 0x01) {
                    language = languageName(body[1] & 0xFF);
                    ack(cmd);
                }
                break;
            case 0x0B:
                // The phone's camera state; no answer, since the camera page takes any 1F030B frame as the button.
                if (body.length == 2 && body[0] == 0x01) {
                    int status = body[1] & 0xFF;
                    camera = status == 0x00 ? "closed" : status == 0x01 ? "open" : status == 0x02 ? "ready" : camera;
                }
                break;
            default:
                break;
        }
    }

    private void factoryReset() {
        for (int[] slot : reminders) {
            Arrays.fill(slot, 0);
        }
        signature = "";
        language = "zh";
        camera = "closed";
        bound = false;
        factoryFiles();
    }

    /** Acknowledges a setting: 1F 03 CMD 01 00 (status ok). */
    private void ack(int cmd) {
        reply(cmd, 0x01, 0x00);
    }

    private void reply(int cmd, int... payload) {
        byte[] body = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            body[i] = (byte) payload[i];
        }
        int crc = kermit(body);
        byte[] frame = new byte[5 + body.length];
        frame[0] = 0x1F;
        frame[1] = 0x03;
        frame[2] = (byte) cmd;
        System.arraycopy(body, 0, frame, 3, body.length);
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;
        send(frame);
    }

    /** CRC-16/KERMIT: reflected, polynomial 0x1021, initial value 0. */
    static int kermit(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }

    private static String languageName(int code) {
        switch (code) {
            case 0x00:
                return "zh";
            case 0x01:
                return "en";
            case 0x08:
                return "ru";
            default:
                return String.format("%02X", code);
        }
    }

    private static int number(String key, String value, int max) {
        int number;
        try {
            number = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(key + " is a number, not " + value);
        }
        if (number < 0 || number > max) {
            throw new IllegalArgumentException(key + " is 0-" + max + ", not " + value);
        }
        return number;
    }

    @Override
    String state() {
        StringBuilder remind = new StringBuilder();
        for (int[] slot : reminders) {
            if (slot[0] != 0 || slot[1] != 0 || slot[2] != 0) {
                remind.append(remind.length() > 0 ? "," : "")
                        .append(String.format(Locale.ROOT, "%02d:%02d %s", slot[0], slot[1], slot[2] == 1 ? "on" : "off"));
            }
        }
        return (name.toUpperCase(Locale.ROOT).trim().startsWith("MLC-06") ? "coffee cup" : "cup")
                + " temperature=" + temperature + unit + " battery=" + battery + "%"
                + " camera=" + camera + " reminders=" + (remind.length() > 0 ? remind : "-")
                + " signature=\"" + signature + "\" language=" + language + " time=" + clock
                + " finds=" + finds + " bound=" + (bound ? "yes" : "no");
    }
}
