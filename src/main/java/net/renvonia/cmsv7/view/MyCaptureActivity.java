package net.renvonia.cmsv7.view;

import res.IdRes;
import res.LayoutIds;

import android.os.Bundle;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import scanner.CaptureHelper;
import scanner.ScanMode;

import tasks.ScanCallback;

/**
 * Barcode capture screen that forwards its lifecycle, permission and key callbacks to
 * CaptureHelper.
 */
public class MyCaptureActivity extends BaseActivity {
    public CaptureHelper captureHelper;
    public DecoratedBarcodeView barcodeView;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_my_capture);

        barcodeView = (DecoratedBarcodeView) findViewById(IdRes.db_decorated_barcodeview);
        captureHelper = new CaptureHelper(this, barcodeView);
        // Must run before the decode setup below, which reads the helper's barcodeView and
        // resultCallback.
        captureHelper.initFromIntent(getIntent(), savedInstanceState);

        // 单次扫码解码
        CaptureHelper helper =captureHelper;
        DecoratedBarcodeView dm=helper.barcodeView;
        // This local shadows the barcodeView field: the field is the decorated wrapper used by
        // onKeyDown, and this is its inner view.
        BarcodeView barcodeView = dm.a;
        ScanCallback callback = new ScanCallback(dm, helper.resultCallback, 9);
        // Single-scan mode, with the helper's result callback wrapped in ScanCallback.
        barcodeView.B = ScanMode.SINGLE;
        barcodeView.C = callback;
        barcodeView.k();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Marks the helper destroyed, cancels its inactivity timer and, with a null token, removes
        // every pending message and callback, so none runs after the activity is gone.
        CaptureHelper helper = captureHelper;
        helper.destroyed = true;
        helper.inactivityTimer.cancel();
        helper.handler.removeCallbacksAndMessages(null);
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
        // Saved into the Bundle that onCreate later passes to initFromIntent as
        // savedInstanceState.
        outState.putInt("SAVED_ORIENTATION_LOCK", captureHelper.orientationLock);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees the key first; default handling runs only when it returns false.
        return  barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
