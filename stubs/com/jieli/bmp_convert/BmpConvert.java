// Stand-in for the device vendor's SDK (bmp_convert): turns a dial image into the device's bitmap file, an
// uncompressed bottom-up BMP: 24-bit for types 0, 1, 5; 32-bit with alpha for types 2, 6 (devices with shaped dials).
package com.jieli.bmp_convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class BmpConvert {
    public BmpConvert() {
    }

    /** Converts on the main Looper: onStart(inPath), then onStop(ok, outPath). Returns -1 for an unknown type. */
    public int bitmapConvert(int type, String inPath, String outPath, OnConvertListener listener) {
        final int bitsPerPixel = bitsPerPixel(type);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(inPath);
            boolean ok = bitsPerPixel > 0 && convert(inPath, outPath, bitsPerPixel);
            listener.onStop(ok, outPath);
        });
        return bitsPerPixel > 0 ? 0 : -1;
    }

    private static int bitsPerPixel(int type) {
        switch (type) {
            case 0:
            case 1:
            case 5:
                return 24;
            case 2:
            case 6:
                return 32;
            default:
                return 0;
        }
    }

    private static boolean convert(String inPath, String outPath, int bitsPerPixel) {
        int[] argb;
        int width;
        int height;
        try {
            BufferedImage image = ImageIO.read(new File(inPath));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
                argb = image.getRGB(0, 0, width, height, null, 0, width);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(inPath);
                if (bitmap == null) {
                    return false;
                }
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                argb = new int[width * height];
                bitmap.getPixels(argb, 0, width, 0, 0, width, height);
                bitmap.recycle();
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            writeBmp(stream, argb, width, height, bitsPerPixel);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void writeBmp(OutputStream out, int[] argb, int width, int height, int bitsPerPixel) throws IOException {
        int bytesPerPixel = bitsPerPixel / 8;
        int rowSize = (width * bytesPerPixel + 3) & ~3;
        int imageSize = rowSize * height;
        byte[] header = new byte[54];
        header[0] = 'B';
        header[1] = 'M';
        putInt(header, 2, 54 + imageSize);
        putInt(header, 10, 54);
        putInt(header, 14, 40);
        putInt(header, 18, width);
        putInt(header, 22, height);
        header[26] = 1;
        header[28] = (byte) bitsPerPixel;
        putInt(header, 34, imageSize);
        putInt(header, 38, 2835);
        putInt(header, 42, 2835);
        out.write(header);
        byte[] row = new byte[rowSize];
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                int pixel = argb[y * width + x];
                int at = x * bytesPerPixel;
                row[at] = (byte) pixel;
                row[at + 1] = (byte) (pixel >> 8);
                row[at + 2] = (byte) (pixel >> 16);
                if (bytesPerPixel == 4) {
                    row[at + 3] = (byte) (pixel >>> 24);
                }
            }
            out.write(row);
        }
    }

    private static void putInt(byte[] data, int at, int value) {
        data[at] = (byte) value;
        data[at + 1] = (byte) (value >> 8);
        data[at + 2] = (byte) (value >> 16);
        data[at + 3] = (byte) (value >> 24);
    }
}
