// Stand-in for the barcode scanner library's camera thread (not served on Maven Central): a
// started HandlerThread whose looper runs the camera start for one scanner view.
package lib.scanner.core.camera;

import android.os.HandlerThread;

import lib.scanner.core.view.ScannerView;

public class CameraHandler extends HandlerThread {

    final ScannerView scannerView;

    public CameraHandler(ScannerView scannerView) {
        super("CameraHandler");
        this.scannerView = scannerView;
        start();
    }
}
