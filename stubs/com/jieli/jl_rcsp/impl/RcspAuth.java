// Stand-in for the device vendor's SDK (jl_rcsp): the device authentication exchange (phone end; the devices in sim answer with sign()).
// Phone A1 + random(16); device A2 + sign(phone random) + random(16); phone A3 + sign(device random); device A4 + 00 (ok) | 01.
package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RcspAuth {
    public interface IRcspAuthOp {
        boolean sendAuthDataToDevice(BluetoothDevice device, byte[] data);
    }

    public interface OnRcspAuthListener {
        void onInitResult(boolean result);

        void onAuthSuccess(BluetoothDevice device);

        void onAuthFailed(BluetoothDevice device, int code, String message);
    }

    /** First byte of each auth packet. */
    public static final int AUTH_CHALLENGE = 0xA1;
    public static final int AUTH_ANSWER = 0xA2;
    public static final int AUTH_CONFIRM = 0xA3;
    public static final int AUTH_RESULT = 0xA4;
    public static final int RANDOM_LENGTH = 16;

    public static final int ERR_SEND_FAILED = 1;
    public static final int ERR_BAD_ANSWER = 2;
    public static final int ERR_TIMEOUT = 3;
    public static final int ERR_REJECTED = 4;
    public static final int ERR_STOPPED = 5;

    private static final long AUTH_TIMEOUT_MS = 5000;
    /** The secret the vendor's firmware and SDK share. */
    private static final byte[] KEY = "jieli-rcsp-stand-in-key".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();

    private final IRcspAuthOp op;
    private final OnRcspAuthListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Running exchanges by device address: the random this side sent. */
    private final Map<String, Session> sessions = new HashMap<>();

    private static final class Session {
        final BluetoothDevice device;
        final byte[] random;
        Runnable timeout;

        Session(BluetoothDevice device, byte[] random) {
            this.device = device;
            this.random = random;
        }
    }

    public RcspAuth(IRcspAuthOp op, OnRcspAuthListener listener) {
        this.op = op;
        this.listener = listener;
        handler.post(() -> listener.onInitResult(true));
    }

    /** Starts the exchange; false when the first packet could not be sent. */
    public boolean startAuth(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        cancel(device.getAddress());
        byte[] random = new byte[RANDOM_LENGTH];
        RANDOM.nextBytes(random);
        final Session session = new Session(device, random);
        sessions.put(device.getAddress(), session);
        if (!op.sendAuthDataToDevice(device, concat(AUTH_CHALLENGE, random))) {
            sessions.remove(device.getAddress());
            return false;
        }
        session.timeout = () -> {
            if (sessions.get(device.getAddress()) == session) {
                sessions.remove(device.getAddress());
                listener.onAuthFailed(device, ERR_TIMEOUT, "device did not answer the authentication");
            }
        };
        handler.postDelayed(session.timeout, AUTH_TIMEOUT_MS);
        return true;
    }

    /** Cancels the running exchange; with notify, the listener hears onAuthFailed(ERR_STOPPED). */
    public void stopAuth(BluetoothDevice device, boolean notify) {
        if (device == null) {
            return;
        }
        boolean running = cancel(device.getAddress());
        if (running && notify) {
            handler.post(() -> listener.onAuthFailed(device, ERR_STOPPED, "authentication stopped"));
        }
    }

    /** Takes one packet from the device; anything that is not an auth packet of a running exchange is ignored. */
    public void handleAuthData(BluetoothDevice device, byte[] data) {
        if (device == null || data == null || data.length < 2) {
            return;
        }
        Session session = sessions.get(device.getAddress());
        if (session == null) {
            return;
        }
        int type = data[0] & 0xFF;
        if (type == AUTH_ANSWER && data.length == 1 + 2 * RANDOM_LENGTH) {
            byte[] answer = Arrays.copyOfRange(data, 1, 1 + RANDOM_LENGTH);
            byte[] deviceRandom = Arrays.copyOfRange(data, 1 + RANDOM_LENGTH, data.length);
            if (!Arrays.equals(answer, sign(session.random))) {
                cancel(device.getAddress());
                listener.onAuthFailed(device, ERR_BAD_ANSWER, "device answer does not match");
                return;
            }
            if (!op.sendAuthDataToDevice(device, concat(AUTH_CONFIRM, sign(deviceRandom)))) {
                cancel(device.getAddress());
                listener.onAuthFailed(device, ERR_SEND_FAILED, "could not send to the device");
            }
        } else if (type == AUTH_RESULT && data.length == 2) {
            cancel(device.getAddress());
            if (data[1] == 0) {
                listener.onAuthSuccess(device);
            } else {
                listener.onAuthFailed(device, ERR_REJECTED, "device rejected the authentication");
            }
        }
    }

    public void destroy() {
        for (String address : sessions.keySet().toArray(new String[0])) {
            cancel(address);
        }
    }

    /** The answer to a random: the first 16 bytes of SHA-256(key + random). Both ends compute it. */
    public static byte[] sign(byte[] random) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(KEY);
            digest.update(random);
            return Arrays.copyOf(digest.digest(), RANDOM_LENGTH);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] concat(int type, byte[] body) {
        byte[] out = new byte[1 + body.length];
        out[0] = (byte) type;
        System.arraycopy(body, 0, out, 1, body.length);
        return out;
    }

    private boolean cancel(String address) {
        Session session = sessions.remove(address);
        if (session != null && session.timeout != null) {
            handler.removeCallbacks(session.timeout);
        }
        return session != null;
    }
}
