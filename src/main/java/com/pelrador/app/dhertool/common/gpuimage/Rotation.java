/*
 * Four quarter turns, whose declaration order gives their angles in degrees.
 */
package com.pelrador.app.dhertool.common.gpuimage;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    public int asInt() {
        // Depends on declaration order: NORMAL gives 0, ROTATION_90 gives 90, ROTATION_180 gives
        // 180 and ROTATION_270 gives 270.
        return ordinal() * 90;
    }

    /**
     * Takes 0, 90, 180 or 270; any other angle throws.
     */
    public static Rotation fromInt(int rotation) {
        switch (rotation) {
            case 0:
                return NORMAL;
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            // A full turn of 360 also maps to NORMAL.
            case 360:
                return NORMAL;
            default:
                throw new IllegalStateException(rotation + " is an unknown rotation. Needs to be either 0, 90, 180 or 270!");
        }
    }
}
