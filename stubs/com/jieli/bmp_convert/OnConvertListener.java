// Stand-in for the device vendor's SDK (bmp_convert): the outcome of one image conversion.
package com.jieli.bmp_convert;

public interface OnConvertListener {
    void onStart(String path);

    void onStop(boolean result, String output);
}
