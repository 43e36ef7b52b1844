/*
 * Keeps the device list, the active device id and the current dial image in memory. It mirrors the
 * dial path and its GIF flag to storage via saveString and removeStorage. The set and clear
 * methods update memory and storage together, and restoreDialImageState reads both values back.
 */
package uni.UNI2E48607

import io.dcloud.uts.UTSArray
import io.dcloud.uts.inc

open class DeviceStore {
    open var devices: UTSArray<MxlDevice> = UTSArray();
    open var activeDeviceId: String = "";
    open var currentDialImagePath: String = "";
    open var currentDialIsGif: Boolean = false;
    /**
     * Goes up by one on every dial set or clear, even when the same path is set again;
     * restoreDialImageState leaves it unchanged.
     */
    open var dialUpdateCounter: Number = 0;

    open fun replaceDevices(devices: UTSArray<MxlDevice>) {
        // Stores the caller's array itself and not a copy, so later changes to that array show
        // here.
        this.devices = devices;
    }

    open fun setActiveDevice(deviceId: String) {
        this.activeDeviceId = deviceId;
    }

    open fun clearActiveDevice() {
        this.activeDeviceId = "";
    }

    open fun setCurrentDialImage(imagePath: String) {
        this.currentDialImagePath = imagePath;
        this.currentDialIsGif = false;
        this.dialUpdateCounter++;
        saveString(STORAGE_KEY_DIAL_IMAGE, imagePath);
        saveString(STORAGE_KEY_DIAL_IS_GIF, "false");
    }

    open fun setCurrentDialGif(bpurl: String) {
        this.currentDialImagePath = bpurl;
        this.currentDialIsGif = true;
        this.dialUpdateCounter++;
        saveString(STORAGE_KEY_DIAL_IMAGE, bpurl);
        saveString(STORAGE_KEY_DIAL_IS_GIF, "true");
    }

    open fun clearCurrentDialImage() {
        this.currentDialImagePath = "";
        this.currentDialIsGif = false;
        this.dialUpdateCounter++;
        removeStorage(STORAGE_KEY_DIAL_IMAGE);
        removeStorage(STORAGE_KEY_DIAL_IS_GIF);
    }

    open fun restoreDialImageState() {
        this.currentDialImagePath = readString(STORAGE_KEY_DIAL_IMAGE);
        // Only the exact stored string "true" gives true; any other stored value gives false.
        this.currentDialIsGif = readString(STORAGE_KEY_DIAL_IS_GIF) == "true";
    }
}
