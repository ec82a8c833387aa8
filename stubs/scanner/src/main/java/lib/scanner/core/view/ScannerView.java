// Stand-in for the barcode scanner library's camera view (not served on Maven Central): shows
// nothing itself, opens the camera and decodes preview frames with ZXing, and hands each decoded
// code to the result handler on the main thread.
package lib.scanner.core.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import lib.scanner.core.camera.CameraHandler;

public class ScannerView extends FrameLayout implements Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(ScanResult rawResult);
    }

    /** The thread the camera is started on; made by the activity on first resume. */
    private CameraHandler cameraHandler;

    private ResultHandler resultHandler;
    private Camera camera;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ScannerView(Context context) {
        super(context);
    }

    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    public void setCameraHandler(CameraHandler cameraHandler) {
        this.cameraHandler = cameraHandler;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** Opens the given camera (or the default one for a negative id) and starts decoding. */
    public synchronized void startCamera(int cameraId) {
        stopCamera();
        try {
            camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera != null) {
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    public synchronized void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || camera == null || resultHandler == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            final ScanResult scanResult = new ScanResult(result.getText());
            final ResultHandler handler = resultHandler;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.handleResult(scanResult);
                }
            });
        } catch (Exception notFound) {
            // No code in this frame; the next frame is tried.
        }
    }
}
