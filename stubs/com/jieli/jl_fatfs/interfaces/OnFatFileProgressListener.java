// Stand-in for the device vendor's SDK (jl_fatfs): progress of one file written to the device.
package com.jieli.jl_fatfs.interfaces;

public interface OnFatFileProgressListener {
    void onStart(String filePath);

    void onProgress(float progress);

    /** 0 when the file was written, else a code FatUtil.getFatFsErrorCodeMsg names. */
    void onStop(int result);
}
