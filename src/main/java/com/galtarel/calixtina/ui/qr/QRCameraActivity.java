package com.galtarel.calixtina.ui.qr;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera screen the QR integrator starts; the library's capture activity as it is.
 */
public class QRCameraActivity extends CaptureActivity {
}
