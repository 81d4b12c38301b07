/*
 * Describes a surface-backed image queue: its size, format and capacity, acquiring the latest or
 * next frame, a listener run on a given executor, and closing.
 */
package capture;

import android.view.Surface;

import java.util.concurrent.Executor;

import media.ImageFrame;

public interface ImageSource {
    int getWidth();
    int getHeight();
    void setOnImageAvailableListener(ImageAvailableListener listener, Executor executor);
    void clearOnImageAvailableListener();
    Surface getSurface();
    ImageFrame acquireLatestImage();
    ImageFrame acquireNextImage();
    int getMaxImages();
    int getImageFormat();
    void close();
}
