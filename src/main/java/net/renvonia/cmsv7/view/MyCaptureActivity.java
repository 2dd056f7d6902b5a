package net.renvonia.cmsv7.view;

import res.IdRes;
import res.LayoutIds;

import android.os.Bundle;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Barcode capture screen that forwards its lifecycle, permission and key callbacks to
 * zxing-android-embedded's CaptureManager.
 */
public class MyCaptureActivity extends BaseActivity {
    public CaptureManager captureHelper;
    public DecoratedBarcodeView barcodeView;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_my_capture);

        barcodeView = (DecoratedBarcodeView) findViewById(IdRes.db_decorated_barcodeview);
        captureHelper = new CaptureManager(this, barcodeView);
        // Must run before the decode below, which uses the view set up from the intent.
        captureHelper.initializeFromIntent(getIntent(), savedInstanceState);

        // 单次扫码解码
        captureHelper.decode();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Marks the helper destroyed, cancels its inactivity timer and, with a null token, removes
        // every pending message and callback, so none runs after the activity is gone.
        captureHelper.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        captureHelper.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved into the Bundle that onCreate later passes to initializeFromIntent as
        // savedInstanceState.
        captureHelper.onSaveInstanceState(outState);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees the key first; default handling runs only when it returns false.
        return  barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
