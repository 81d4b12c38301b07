/*
 * Read access to a detected barcode's bounding box, corners, raw text, format and value type.
 */
package scan;

import android.graphics.Point;
import android.graphics.Rect;

public interface BarcodeSource {
    Rect getBoundingBox();

    Point[] getCornerPoints();

    String getRawValue();

    int getFormat();

    int getValueType();
}
