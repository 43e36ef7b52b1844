// Stand-in for the device vendor's SDK (jl_rcsp): the RCSP-like frame both ends use (WatchOpImpl and the devices of sim),
// 52 43 53 | flag | cmd | len(2) | seq(2) | payload | sum of flag..payload; never starting with 1F 03 (a cup frame).
package com.jieli.jl_rcsp.impl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class RcspPacket {
    /** A command that wants a response, a response, a plain data frame (bytes 3 of the frame). */
    public static final int FLAG_COMMAND = 0xC0;
    public static final int FLAG_RESPONSE = 0x00;
    public static final int FLAG_DATA = 0x80;

    public static final int CMD_TARGET_INFO = 0x01;
    public static final int CMD_EXT_FLASH_INFO = 0x02;
    public static final int CMD_WATCH_CONFIG = 0x03;
    public static final int CMD_LIST_FILES = 0x10;
    public static final int CMD_WATCH_MESSAGE = 0x11;
    public static final int CMD_CUSTOM_BG_INFO = 0x12;
    public static final int CMD_SET_CURRENT_WATCH = 0x13;
    public static final int CMD_GET_CURRENT_WATCH = 0x14;
    public static final int CMD_ENABLE_CUSTOM_BG = 0x15;
    public static final int CMD_FILE_START = 0x20;
    public static final int CMD_FILE_DATA = 0x21;
    public static final int CMD_FILE_END = 0x22;

    /** First payload byte of every response. FatUtil.getFatFsErrorCodeMsg(0x3000 + status) names them. */
    public static final int STATUS_OK = 0;
    public static final int STATUS_NOT_FOUND = 1;
    public static final int STATUS_NO_SPACE = 2;
    public static final int STATUS_CHECK_FAILED = 3;
    public static final int STATUS_DISCONNECTED = 4;
    public static final int STATUS_EXISTS = 5;
    public static final int STATUS_BUSY = 6;
    public static final int STATUS_NOT_READY = 7;
    public static final int STATUS_INVALID = 8;
    public static final int STATUS_TIMEOUT = 9;

    private static final int HEADER_0 = 0x52;
    private static final int HEADER_1 = 0x43;
    private static final int HEADER_2 = 0x53;

    public final int flag;
    public final int cmd;
    public final int seq;
    public final byte[] payload;

    public RcspPacket(int flag, int cmd, int seq, byte[] payload) {
        this.flag = flag;
        this.cmd = cmd;
        this.seq = seq & 0xFFFF;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public byte[] encode() {
        byte[] out = new byte[10 + payload.length];
        out[0] = (byte) HEADER_0;
        out[1] = (byte) HEADER_1;
        out[2] = (byte) HEADER_2;
        out[3] = (byte) flag;
        out[4] = (byte) cmd;
        out[5] = (byte) (payload.length >> 8);
        out[6] = (byte) payload.length;
        out[7] = (byte) (seq >> 8);
        out[8] = (byte) seq;
        System.arraycopy(payload, 0, out, 9, payload.length);
        out[out.length - 1] = (byte) sum(out, 3, out.length - 1);
        return out;
    }

    /** The frame in data, or null when data is not one whole, intact frame. */
    public static RcspPacket decode(byte[] data) {
        if (data == null || data.length < 10 || (data[0] & 0xFF) != HEADER_0 || (data[1] & 0xFF) != HEADER_1
                || (data[2] & 0xFF) != HEADER_2) {
            return null;
        }
        int length = ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
        if (data.length != 10 + length || (data[data.length - 1] & 0xFF) != sum(data, 3, data.length - 1)) {
            return null;
        }
        byte[] payload = new byte[length];
        System.arraycopy(data, 9, payload, 0, length);
        return new RcspPacket(data[3] & 0xFF, data[4] & 0xFF, ((data[7] & 0xFF) << 8) | (data[8] & 0xFF), payload);
    }

    public static boolean isPacket(byte[] data) {
        return decode(data) != null;
    }

    private static int sum(byte[] data, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += data[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    /** Builds a payload: big-endian numbers, strings as one length byte and UTF-8. */
    public static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Writer u8(int value) {
            out.write(value);
            return this;
        }

        public Writer u16(int value) {
            out.write(value >> 8);
            out.write(value);
            return this;
        }

        public Writer u32(long value) {
            u16((int) (value >> 16) & 0xFFFF);
            return u16((int) value & 0xFFFF);
        }

        public Writer str(String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
            return this;
        }

        public Writer bytes(byte[] value, int offset, int length) {
            out.write(value, offset, length);
            return this;
        }

        public byte[] toByteArray() {
            return out.toByteArray();
        }
    }

    /** Reads a payload written by Writer; reading past the end throws IndexOutOfBoundsException. */
    public static final class Reader {
        private final byte[] data;
        private int pos;

        public Reader(byte[] data) {
            this.data = data;
        }

        public int u8() {
            if (pos >= data.length) {
                throw new IndexOutOfBoundsException("payload too short");
            }
            return data[pos++] & 0xFF;
        }

        public int u16() {
            return (u8() << 8) | u8();
        }

        public long u32() {
            return ((long) u16() << 16) | u16();
        }

        public String str() {
            int length = u8();
            if (pos + length > data.length) {
                throw new IndexOutOfBoundsException("payload too short");
            }
            String value = new String(data, pos, length, StandardCharsets.UTF_8);
            pos += length;
            return value;
        }

        public byte[] rest() {
            byte[] value = new byte[data.length - pos];
            System.arraycopy(data, pos, value, 0, value.length);
            pos = data.length;
            return value;
        }
    }
}
