// Stand-in for the barcode scanner library's camera start step (not served on Maven Central):
// opens the camera of the handler's scanner view on the handler's thread.
package lib.scanner.core.camera;

public class CameraStartTask implements Runnable {

    private final CameraHandler handler;
    private final int cameraId;

    public CameraStartTask(CameraHandler handler, int cameraId) {
        this.handler = handler;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        handler.scannerView.startCamera(cameraId);
    }
}
