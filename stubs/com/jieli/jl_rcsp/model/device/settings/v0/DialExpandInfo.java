// Stand-in for the device vendor's SDK (jl_rcsp): the dial shape (1 circle, 2 full screen, other: rounded rectangle of radius).
package com.jieli.jl_rcsp.model.device.settings.v0;

public class DialExpandInfo {
    private final int shape;
    private final int radius;

    public DialExpandInfo(int shape, int radius) {
        this.shape = shape;
        this.radius = radius;
    }

    public int getShape() {
        return shape;
    }

    public int getRadius() {
        return radius;
    }
}
