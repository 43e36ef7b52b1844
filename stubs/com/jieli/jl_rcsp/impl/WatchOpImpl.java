// Stand-in for the device vendor's SDK (jl_rcsp): the watch/dial engine over RCSP frames (see RcspPacket). A subclass
// carries the frames: sendDataToDevice out, notifyReceiveDeviceData in. Results come on the main Looper.
package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.device.DeviceInfo;
import com.jieli.jl_rcsp.model.device.WatchConfigure;
import com.jieli.jl_rcsp.model.device.settings.v0.DialExpandInfo;
import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public abstract class WatchOpImpl {
    public static final int FUNC_WATCH = 1;
    /** Kept for callers that set it; this engine has one data handler. */
    public static boolean sUseNewDataHandler;

    private static final long RESPONSE_TIMEOUT_MS = 5000;
    /** File bytes per FILE_DATA frame: the frame stays within a 509-byte MTU. */
    private static final int CHUNK_SIZE = 480;

    /** What the device reported at watch initialisation, by device address. */
    public static class StatusManager {
        private final Map<String, ExternalFlashMsgResponse> flash = new HashMap<>();
        private final Map<String, DeviceInfo> info = new HashMap<>();
        private final Map<String, WatchConfigure> configure = new HashMap<>();

        /** Never null: a device that has not reported gives 0 x 0. */
        public ExternalFlashMsgResponse getExtFlashMsg(BluetoothDevice device) {
            ExternalFlashMsgResponse response = device == null ? null : flash.get(device.getAddress());
            return response != null ? response : new ExternalFlashMsgResponse(0, 0);
        }

        void forget(String address) {
            flash.remove(address);
            info.remove(address);
            configure.remove(address);
        }
    }

    private interface Reply {
        /** status RcspPacket.STATUS_*; data is the rest of the response payload (null on failure). */
        void done(int status, RcspPacket.Reader data);
    }

    private static final class Request {
        final Reply reply;
        Runnable timeout;

        Request(Reply reply) {
            this.reply = reply;
        }
    }

    protected final StatusManager mStatusManager = new StatusManager();
    private final int func;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnWatchCallback> watchCallbacks = new CopyOnWriteArrayList<>();
    private final Map<Integer, Request> pending = new HashMap<>();
    private int seq;
    private int initRound;
    private boolean watchSystemOk;
    private boolean uploading;

    public WatchOpImpl(int func) {
        this.func = func;
    }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    /** 1: the link is ready, start the watch initialisation; 0: the link is gone. */
    public void notifyBtDeviceConnection(BluetoothDevice device, int status) {
        initRound++;
        watchSystemOk = false;
        failPending(RcspPacket.STATUS_DISCONNECTED);
        if (device != null) {
            mStatusManager.forget(device.getAddress());
        }
        if (status == 1 && device != null) {
            startInit(device, initRound);
        }
    }

    /** One notification from the device; frames that are not RCSP responses are ignored. */
    public void notifyReceiveDeviceData(BluetoothDevice device, byte[] data) {
        RcspPacket packet = RcspPacket.decode(data);
        if (packet == null || packet.flag != RcspPacket.FLAG_RESPONSE) {
            return;
        }
        Request request = pending.remove(packet.seq);
        if (request == null) {
            return;
        }
        handler.removeCallbacks(request.timeout);
        RcspPacket.Reader reader = new RcspPacket.Reader(packet.payload);
        int status = packet.payload.length > 0 ? reader.u8() : RcspPacket.STATUS_INVALID;
        request.reply.done(status, status == RcspPacket.STATUS_OK ? reader : null);
    }

    public boolean isWatchSystemOk() {
        return watchSystemOk;
    }

    public void registerOnWatchCallback(OnWatchCallback callback) {
        if (callback != null && !watchCallbacks.contains(callback)) {
            watchCallbacks.add(callback);
        }
    }

    public void unregisterOnWatchCallback(OnWatchCallback callback) {
        watchCallbacks.remove(callback);
    }

    /** Stops everything without calling anyone back. */
    public void release() {
        initRound++;
        watchSystemOk = false;
        uploading = false;
        for (Request request : pending.values()) {
            handler.removeCallbacks(request.timeout);
        }
        pending.clear();
        watchCallbacks.clear();
    }

    public WatchConfigure getWatchConfigure(BluetoothDevice device) {
        return device == null ? null : mStatusManager.configure.get(device.getAddress());
    }

    public DeviceInfo getDeviceInfo(BluetoothDevice device) {
        return device == null ? null : mStatusManager.info.get(device.getAddress());
    }

    public void listWatchList(OnWatchOpCallback<ArrayList<FatFile>> callback) {
        watchRequest(RcspPacket.CMD_LIST_FILES, new byte[0], callback, data -> {
            int count = data.u8();
            ArrayList<FatFile> files = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                files.add(new FatFile(data.str()));
            }
            return files;
        });
    }

    public void getWatchMessage(String fatPath, OnWatchOpCallback<String> callback) {
        watchRequest(RcspPacket.CMD_WATCH_MESSAGE, new RcspPacket.Writer().str(fatPath).toByteArray(), callback,
                RcspPacket.Reader::str);
    }

    public void getCustomWatchBgInfo(String fatPath, OnWatchOpCallback<String> callback) {
        watchRequest(RcspPacket.CMD_CUSTOM_BG_INFO, new RcspPacket.Writer().str(fatPath).toByteArray(), callback,
                RcspPacket.Reader::str);
    }

    public void setCurrentWatchInfo(String fatPath, OnWatchOpCallback<FatFile> callback) {
        watchRequest(RcspPacket.CMD_SET_CURRENT_WATCH, new RcspPacket.Writer().str(fatPath).toByteArray(), callback,
                data -> new FatFile(data.str()));
    }

    public void enableCustomWatchBg(String fatPath, OnWatchOpCallback<FatFile> callback) {
        watchRequest(RcspPacket.CMD_ENABLE_CUSTOM_BG, new RcspPacket.Writer().str(fatPath).toByteArray(), callback,
                data -> new FatFile(data.str()));
    }

    public void getCurrentWatchInfo(OnWatchOpCallback<FatFile> callback) {
        watchRequest(RcspPacket.CMD_GET_CURRENT_WATCH, new byte[0], callback, data -> new FatFile(data.str()));
    }

    /**
     * Writes a local file to the device as FatUtil.getFatFilePath(localPath). overwrite: replace a different file of
     * that name (an identical one always ends in 12293). Reports onStart, onProgress 0..100, then onStop(0 | code).
     */
    public void createWatchFile(String localPath, boolean overwrite, OnFatFileProgressListener listener) {
        if (uploading) {
            handler.post(() -> listener.onStop(FatUtil.ERROR_BASE + RcspPacket.STATUS_BUSY));
            return;
        }
        if (!watchSystemOk) {
            handler.post(() -> listener.onStop(FatUtil.ERROR_BASE + RcspPacket.STATUS_NOT_READY));
            return;
        }
        final byte[] content;
        try {
            content = Files.readAllBytes(new File(localPath).toPath());
        } catch (IOException | RuntimeException e) {
            handler.post(() -> listener.onStop(FatUtil.ERROR_BASE + RcspPacket.STATUS_NOT_FOUND));
            return;
        }
        uploading = true;
        final int round = initRound;
        CRC32 crc = new CRC32();
        crc.update(content);
        byte[] start = new RcspPacket.Writer().str(FatUtil.getFatFilePath(localPath)).u32(content.length)
                .u32(crc.getValue()).u8(overwrite ? 1 : 0).toByteArray();
        handler.post(() -> {
            if (round != initRound) {
                finishUpload(listener, RcspPacket.STATUS_DISCONNECTED);
                return;
            }
            listener.onStart(localPath);
            request(RcspPacket.CMD_FILE_START, start, (status, data) -> {
                if (status != RcspPacket.STATUS_OK) {
                    finishUpload(listener, status);
                } else {
                    listener.onProgress(0f);
                    sendChunk(content, 0, 0, listener);
                }
            });
        });
    }

    private void sendChunk(byte[] content, int offset, int reported, OnFatFileProgressListener listener) {
        if (offset >= content.length) {
            request(RcspPacket.CMD_FILE_END, new byte[0], (status, data) -> {
                if (status == RcspPacket.STATUS_OK && reported < 100) {
                    listener.onProgress(100f);
                }
                finishUpload(listener, status);
            });
            return;
        }
        int length = Math.min(CHUNK_SIZE, content.length - offset);
        byte[] payload = new RcspPacket.Writer().u32(offset).bytes(content, offset, length).toByteArray();
        request(RcspPacket.CMD_FILE_DATA, payload, (status, data) -> {
            if (status != RcspPacket.STATUS_OK) {
                finishUpload(listener, status);
                return;
            }
            int next = offset + length;
            int percent = (int) (next * 100L / content.length);
            if (percent > reported) {
                listener.onProgress(percent);
            }
            sendChunk(content, next, Math.max(percent, reported), listener);
        });
    }

    private void finishUpload(OnFatFileProgressListener listener, int status) {
        uploading = false;
        listener.onStop(status == RcspPacket.STATUS_OK ? 0 : FatUtil.ERROR_BASE + status);
    }

    private interface Parser<T> {
        T parse(RcspPacket.Reader data);
    }

    private <T> void watchRequest(int cmd, byte[] payload, OnWatchOpCallback<T> callback, Parser<T> parser) {
        if (!watchSystemOk) {
            handler.post(() -> callback.onFailed(error(RcspPacket.STATUS_NOT_READY)));
            return;
        }
        request(cmd, payload, (status, data) -> {
            if (status != RcspPacket.STATUS_OK) {
                callback.onFailed(error(status));
                return;
            }
            T result;
            try {
                result = parser.parse(data);
            } catch (IndexOutOfBoundsException e) {
                callback.onFailed(error(RcspPacket.STATUS_INVALID));
                return;
            }
            callback.onSuccess(result);
        });
    }

    /** Sends one command; the reply comes from the device's response, a send failure, or a timeout. */
    private void request(int cmd, byte[] payload, Reply reply) {
        BluetoothDevice device = getConnectedDevice();
        if (device == null) {
            handler.post(() -> reply.done(RcspPacket.STATUS_DISCONNECTED, null));
            return;
        }
        seq = (seq + 1) & 0xFFFF;
        final int id = seq;
        final Request request = new Request(reply);
        request.timeout = () -> {
            if (pending.get(id) == request) {
                pending.remove(id);
                reply.done(RcspPacket.STATUS_TIMEOUT, null);
            }
        };
        pending.put(id, request);
        handler.postDelayed(request.timeout, RESPONSE_TIMEOUT_MS);
        if (!sendDataToDevice(device, new RcspPacket(RcspPacket.FLAG_COMMAND, cmd, id, payload).encode())) {
            pending.remove(id);
            handler.removeCallbacks(request.timeout);
            handler.post(() -> reply.done(RcspPacket.STATUS_DISCONNECTED, null));
        }
    }

    private void failPending(int status) {
        List<Request> requests = new ArrayList<>(pending.values());
        pending.clear();
        for (Request request : requests) {
            handler.removeCallbacks(request.timeout);
            handler.post(() -> request.reply.done(status, null));
        }
    }

    /** Target info, then screen size, then watch configuration; then the watch system is ready. */
    private void startInit(BluetoothDevice device, int round) {
        final String address = device.getAddress();
        request(RcspPacket.CMD_TARGET_INFO, new byte[0], (status, data) -> {
            if (round != initRound) {
                return;
            }
            if (status != RcspPacket.STATUS_OK) {
                initDone(status);
                return;
            }
            try {
                mStatusManager.info.put(address, new DeviceInfo(data.u8(), data.str()));
            } catch (IndexOutOfBoundsException e) {
                initDone(RcspPacket.STATUS_INVALID);
                return;
            }
            request(RcspPacket.CMD_EXT_FLASH_INFO, new byte[0], (status2, data2) -> {
                if (round != initRound) {
                    return;
                }
                if (status2 != RcspPacket.STATUS_OK) {
                    initDone(status2);
                    return;
                }
                try {
                    mStatusManager.flash.put(address, new ExternalFlashMsgResponse(data2.u16(), data2.u16()));
                } catch (IndexOutOfBoundsException e) {
                    initDone(RcspPacket.STATUS_INVALID);
                    return;
                }
                request(RcspPacket.CMD_WATCH_CONFIG, new byte[0], (status3, data3) -> {
                    if (round != initRound) {
                        return;
                    }
                    if (status3 != RcspPacket.STATUS_OK) {
                        initDone(status3);
                        return;
                    }
                    boolean expand;
                    int shape;
                    int radius;
                    try {
                        expand = data3.u8() == 1;
                        shape = data3.u8();
                        radius = data3.u16();
                    } catch (IndexOutOfBoundsException e) {
                        initDone(RcspPacket.STATUS_INVALID);
                        return;
                    }
                    mStatusManager.configure.put(address, new WatchConfigure(new WatchConfigure.FunctionOption(expand),
                            expand ? new DialExpandInfo(shape, radius) : null));
                    watchSystemOk = func == FUNC_WATCH;
                    initDone(watchSystemOk ? 0 : RcspPacket.STATUS_INVALID);
                });
            });
        });
    }

    private void initDone(int code) {
        for (OnWatchCallback callback : watchCallbacks) {
            callback.onWatchSystemInit(code);
        }
    }

    private static BaseError error(int status) {
        return new BaseError(status, FatUtil.getFatFsErrorCodeMsg(FatUtil.ERROR_BASE + status));
    }
}
