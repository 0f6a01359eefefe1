/*
 * Scans barcodes from the camera preview across two threads. Preview frames arrive on the main
 * thread, and decodeFrame passes one at a time to a HandlerThread, where decode runs zxing. decode
 * then posts either the text or a retry signal back to the main-thread handler. The decoding flag
 * is the gate shared by both threads: it is set when a frame is sent and cleared only by
 * restart_preview, so at most one frame is being decoded at once. The camera opens only when the
 * surface exists and camera permission is held, so initCamera is tried from onResume,
 * surfaceCreated and onRequestPermissionsResult, and the camera is released in onPause.
 */
package com.beltara.md.activity.shop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.utils.LogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫：相机预览帧在解码线程中交给 zxing（二维码和条形码），解出后把文字放在 "result" 中返回 RESULT_OK。
 * R.id.decode、restart_preview、return_scan_result 是两个线程之间的消息。
 */
@SuppressLint("HandlerLeak")
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder holder;
	private boolean hasSurface;
	/** 一帧正在解码时，后来的预览帧丢弃 */
	private boolean decoding;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	/**
	 * Runs on the main thread. After a result it finishes the screen and leaves decoding true, so
	 * no more frames are queued while the screen closes.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.return_scan_result:
				setResult(RESULT_OK, new Intent().putExtra("result", (String) msg.obj));
				finish();
				break;
			case R.id.restart_preview:// 这一帧没有码，接着解下一帧
				decoding = false;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		// Decoding runs on its own thread so that zxing's work on a frame does not hold up the
		// preview callbacks or the UI; the thread is quit in onDestroy.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		// Request code 1 is not checked when the answer comes back; the camera is opened then only
		// if the surface already exists.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			initCamera();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before stopping, so no onPreviewFrame arrives for a released
			// camera; nulling the field lets initCamera open the camera again on resume.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		decodeThread.quit();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Called whether permission was granted or denied; initCamera checks the permission again
		// and does nothing if it is still missing.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (hasSurface) {
			initCamera();
		}
	}

	private void initCamera() {
		// && binds tighter than ||, so the permission test applies only on API 23 and up; an
		// already open camera also returns early, which makes repeated calls harmless.
		if (camera != null || Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read after setParameters, so the size matches the frames that later reach
			// onPreviewFrame.
			previewSize = camera.getParameters().getPreviewSize();
			// Rotates only the shown preview; the frame bytes given to the decoder keep the
			// sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			LogUtil.getInstance().i("camera error=" + e);
			toast("无法打开相机");
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		decodeFrame(data, previewSize.width, previewSize.height);
	}

	/**
	 * 交给解码线程一帧 YUV（NV21）预览数据；上一帧还在解码时丢弃这一帧。
	 */
	public void decodeFrame(byte[] yuvData, int width, int height) {
		// Example: at 30 frames per second and 100 ms per decode, about two of every three frames
		// are dropped here.
		if (decoding) {
			return;
		}
		decoding = true;
		// Width and height travel in arg1 and arg2, and the byte array travels in obj.
		decodeHandler.obtainMessage(R.id.decode, width, height, yuvData).sendToTarget();
	}

	// 在解码线程中运行
	private void decode(byte[] data, int width, int height) {
		try {
			// The luminance source covers the whole frame (crop 0,0,width,height) without
			// mirroring, so only the luminance bytes at the start of the NV21 buffer are read.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
			handler.obtainMessage(R.id.return_scan_result, result.getText()).sendToTarget();
		} catch (ReaderException e) {
			// No code in this frame; the main thread clears decoding so the next preview frame can
			// go through.
			handler.sendEmptyMessage(R.id.restart_preview);
		} finally {
			// Runs after both success and failure, so the shared reader starts every frame fresh.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first surfaceCreated opens the camera; surfaceDestroyed clears the flag, so a
		// later surface opens it again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera itself is released in onPause, not here.
		hasSurface = false;
	}
}
