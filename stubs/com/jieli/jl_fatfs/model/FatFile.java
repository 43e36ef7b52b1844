// Stand-in for the device vendor's SDK (jl_fatfs): a file on the device's FAT file system.
package com.jieli.jl_fatfs.model;

public class FatFile {
    private final String name;
    private final String path;

    /** path: the device-side path, e.g. /WATCH1; the name is its last part. */
    public FatFile(String path) {
        this.path = path;
        this.name = path.substring(path.lastIndexOf('/') + 1);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}
