/*
 * Callback that is handed the ImageSource whose image became available.
 */
package capture;

public interface ImageAvailableListener {
    void onImageAvailable(ImageSource source);
}
