/*
 * Builds a static table sized to ModeCodes.values(9) that maps array positions to the codes 1
 * through 9 in a fixed order; for example, index 6 gets 3 and index 2 gets 4. The catches handle
 * only NoSuchFieldError, so a values array shorter than nine makes class initialization fail. Any
 * entries past index 8 stay 0.
 */
package app.camera.flow;

import capture.ModeCodes;

public abstract class ModeOrdinalMap {
    public static final int[] ordinalMap;

    static {
        int[] iArr = new int[ModeCodes.values(9).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[6] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[3] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[4] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[5] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        ordinalMap = iArr;
    }
}
