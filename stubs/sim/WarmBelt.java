// Simulated device: the warm belt. It keeps its state from the 5555 frames the warm, light and period pages send
// (55 55 CMD LEN DATA AA AA CRC-16/CCITT-FALSE of all before) and answers none of them; its timer switches it off.
package sim;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Locale;

/**
 * Keeps the belt's state from incoming frames and never replies. onFrame drops any frame without
 * the 55 55 head, the AA AA tail and a matching big-endian CCITT-FALSE checksum of the bytes
 * before it. It then stores the bytes from index 4 up to the tail by command (01 massage, 02 heat,
 * 03 light, 06 timer, 07 cycle, 08 clock), ignoring out-of-range values. The timer runs switchOff
 * on the main looper, and state() shows heat level 2 as 45C and rounds the minutes left up.
 */
final class WarmBelt extends SimDevice {
    /** 0 off, 1..4 = 35/45/55/65 C. */
    int heat;
    /** 0 off, 1..5. */
    int massage;
    String light = "off";
    String clock = "-";
    /** Start of the last period, period length and cycle length, as the period page set them. */
    String cycle = "-";
    int timerMinutes;
    private long timerEnd;
    private Handler timerHandler;
    private final Runnable timer = this::switchOff;

    WarmBelt(String name, String mac) {
        super(name, mac);
    }

    @Override
    String kind() {
        return "warm";
    }

    @Override
    int sdkType() {
        return 13;
    }

    @Override
    int dialShape() {
        return 3;
    }

    @Override
    int dialRadius() {
        return 24;
    }

    @Override
    void onFrame(byte[] frame) {
        int n = frame.length;
        if (n < 8 || (frame[0] & 0xFF) != 0x55 || (frame[1] & 0xFF) != 0x55 || (frame[n - 4] & 0xFF) != 0xAA
                || (frame[n - 3] & 0xFF) != 0xAA) {
            return;
        }
        if ((((frame[n - 2] & 0xFF) << 8) | (frame[n - 1] & 0xFF)) != ccittFalse(frame, n - 2)) {
            return;
        }
        int cmd = frame[2] & 0xFF;
        int[] data = new int[n - 8];
        for (int i = 0; i < data.length; i++) {
            data[i] = frame[4 + i] & 0xFF;
        }
        switch (cmd) {
            case 0x01:
                if (data.length == 1 && data[0] <= 5) {
                    massage = data[0];
                }
                break;
            case 0x02:
                if (data.length == 1 && data[0] <= 4) {
                    heat = data[0];
                }
                break;
            case 0x03:
                if (data.length >= 4) {
                    light = Arrays.stream(data).allMatch(v -> v == 0) ? "off"
                            : lightMode(data[0]) + String.format(Locale.ROOT, " #%02X%02X%02X", data[1], data[2], data[3]);
                }
                break;
            case 0x06:
                if (data.length == 2) {
                    setTimer(data[0] == 0xFF && data[1] == 0xFF ? 0 : data[0] * 60 + data[1]);
                } else if (data.length == 3 && data[2] == 0x01) {
                    switchOff();
                }
                break;
            case 0x07:
                if (data.length == 5) {
                    cycle = String.format(Locale.ROOT, "%04d-%02d-%02d/%dd/%dd", 2000 + data[0], data[1], data[2], data[3], data[4]);
                }
                break;
            case 0x08:
                if (data.length == 6) {
                    clock = String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d",
                            2000 + data[0], data[1], data[2], data[3], data[4], data[5]);
                }
                break;
            default:
                break;
        }
    }

    /** Switches off after minutes (0: no timer). */
    private void setTimer(int minutes) {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timer);
            timerHandler = null;
        }
        timerMinutes = minutes;
        if (minutes > 0) {
            timerHandler = new Handler(Looper.getMainLooper());
            timerEnd = SystemClock.uptimeMillis() + minutes * 60_000L;
            timerHandler.postDelayed(timer, minutes * 60_000L);
        }
    }

    /** Power off (the close button or the timer): everything stops, the link drops, it no longer advertises. */
    private void switchOff() {
        setTimer(0);
        heat = 0;
        massage = 0;
        light = "off";
        powerOff();
    }

    private static String lightMode(int mode) {
        switch (mode) {
            case 0x01:
                return "solid";
            case 0x02:
                return "breathing";
            case 0x03:
                return "colour-cycle";
            default:
                return String.format("mode-%02X", mode);
        }
    }

    /** CRC-16/CCITT-FALSE: polynomial 0x1021, initial value 0xFFFF. */
    static int ccittFalse(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }

    @Override
    String state() {
        String timerText = "-";
        if (timerMinutes > 0) {
            long left = Math.max(0, timerEnd - SystemClock.uptimeMillis());
            timerText = timerMinutes + "min(" + ((left + 59_999) / 60_000) + "min left)";
        }
        return "warm belt power=" + (on ? "on" : "off") + " heat=" + heat
                + (heat > 0 ? "(" + (25 + heat * 10) + "C)" : "") + " massage=" + massage + " timer=" + timerText
                + " light=" + light + " time=" + clock + " cycle=" + cycle;
    }
}
