/*
 * Scans a QR code from the camera preview and returns its text, plus a thumbnail of the frame, as
 * the activity result. The camera opens in onResume and is released in onPause. The preview can
 * start only once both the camera and the surface exist, so startPreview is called from both
 * onResume and surfaceCreated and checks both. Each frame is requested with a one-shot callback,
 * and onPreviewFrame asks for the next one only when decoding fails. Frames are therefore decoded
 * one at a time until a code is found or the activity pauses.
 */
package com.talnorel.healthapp.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码: 相机预览的每一帧交给decodeFrame解码, 成功后把内容(codedContent)和
 * 该帧的缩略图(codedBitmap)返回给调用者
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Extra names under which the result intent carries the decoded text and the thumbnail bitmap.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private SurfaceView mSurfaceView;
    private TextView mHint;
    private Camera mCamera;
    /**
     * Set and cleared by the surface callbacks. The camera cannot be given a preview display
     * before the surface exists.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        mSurfaceView = new SurfaceView(this);
        layout.addView(mSurfaceView);
        mHint = new TextView(this);
        mHint.setTextColor(Color.WHITE);
        mHint.setText("将二维码放入框内, 即可自动扫描");
        layout.addView(mHint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open with no argument returns null when there is no back-facing camera, and
            // throws when the camera cannot be opened. Both cases end in the same hint.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            mHint.setText("无法打开相机");
        } else {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // The callback is cleared before release so that no frame reaches this activity after
            // the camera is gone.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (mCamera == null || !hasSurface) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            // Rotates only the shown preview by 90 degrees. The frame bytes handed to
            // onPreviewFrame keep the camera's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setOneShotPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException e) {
            mHint.setText("无法打开相机");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame size is the camera's current preview size, which is the size of the buffer it
        // delivered.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // mCamera is null after onPause, so no new callback is registered on a released camera.
        if (!decodeFrame(data, size.width, size.height) && mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 解码一帧NV21预览图像; 识别出二维码时返回结果并关闭界面
     */
    public boolean decodeFrame(byte[] yuv, int width, int height) {
        // The crop area is the whole frame, and only the luminance plane of the YUV data is read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        Result result;
        try {
            // A frame without a readable code throws a ReaderException, and that frame counts as a
            // miss.
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return false;
        }
        // The thumbnail is a scaled-down grey image rendered from the same luminance data.
        int w = source.getThumbnailWidth();
        int h = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), 0, w, w, h, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent();
        intent.putExtra(DECODED_CONTENT_KEY, result.getText());
        intent.putExtra(DECODED_BITMAP_KEY, bitmap);
        setResult(RESULT_OK, intent);
        // After setResult, finish returns the result to the caller. Returning true stops
        // onPreviewFrame from asking for another frame.
        finish();
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
