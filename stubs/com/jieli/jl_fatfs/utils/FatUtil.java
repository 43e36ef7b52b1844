// Stand-in for the device vendor's SDK (jl_fatfs): device-side paths and the file-transfer result codes.
package com.jieli.jl_fatfs.utils;

import java.io.File;
import java.util.Locale;

public class FatUtil {
    /** Result codes are ERROR_BASE + the RCSP status (RcspPacket.STATUS_*): 12290 no space, 12293 already there. */
    public static final int ERROR_BASE = 0x3000;

    /** The device-side path of a local file: "/" and its name in upper case, so .../watch1 gives /WATCH1. */
    public static String getFatFilePath(String localPath) {
        return "/" + new File(localPath).getName().toUpperCase(Locale.ROOT);
    }

    public static String getFatFsErrorCodeMsg(int code) {
        switch (code - ERROR_BASE) {
            case -ERROR_BASE:
                return "ok";
            case 1:
                return "file not found";
            case 2:
                return "file too big: not enough free space on the device";
            case 3:
                return "data check failed";
            case 4:
                return "device disconnected";
            case 5:
                return "the device already has this file";
            case 6:
                return "device busy: another file transfer is running";
            case 7:
                return "watch system not ready";
            case 8:
                return "invalid request";
            case 9:
                return "device did not answer";
            default:
                return "unknown error " + code;
        }
    }
}
