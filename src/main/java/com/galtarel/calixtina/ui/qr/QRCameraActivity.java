package com.galtarel.calixtina.ui.qr;

import com.journeyapps.barcodescanner.CaptureActivity;

/** The camera screen the QR integrator starts. */
public class QRCameraActivity extends CaptureActivity {
}
