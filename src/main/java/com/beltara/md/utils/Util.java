/*
 * Independent static helpers for app info, the keyboard, money text, images, the cache folders and
 * tap debouncing. The only pair that works together is the cache one: getTotalCacheSize sums the
 * internal and external cache directories with getFolderSize, and clearAllCache empties those same
 * directories. The only shared state is lastClickTime.
 */
package com.beltara.md.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Util {

	/**
	 * Shared by every caller of isFastDoubleClick, so a tap on one screen counts against a tap on
	 * another. It starts at 0, so the first call returns false.
	 */
	private static long lastClickTime;

	public static String getVersionName(Context context) {
		try {
			// Returns "" if the package manager cannot find the app's own package.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 服务器地址对应的版本标签：测试服务器为“测试版”，其余为“正式版”。 */
	public static String getVersioninfo(String address) {
		// Any address containing "test" or "dev" anywhere gets the test-build label.
		return address.contains("test") || address.contains("dev") ? "测试版" : "正式版";
	}

	public static void closeKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			// Acts only when some view holds focus, because the window token comes from that view.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 金额保留两位小数。 */
	public static String parseMoney(String money) {
		try {
			// Rounds half-up to two places: "2.345" gives "2.35" and "7" gives "7.00". Null or
			// non-numeric text falls to "0.00".
			return new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			return "0.00";
		}
	}

	/** 压缩到 100KB 以内。 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Each pass re-encodes the original bitmap at 10 lower quality. It stops once length /
		// 1024 is 100 or less, which means under 103424 bytes, or once quality reaches 10, even if
		// the size is still above that.
		while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// If the first encode already fit, the original bitmap is returned untouched instead of a
		// decoded copy.
		if (quality == 100) {
			return image;
		}
		byte[] bytes = baos.toByteArray();
		// The result is a new bitmap decoded from the compressed JPEG, at the same pixel size as
		// the original.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** 照片的旋转角度。 */
	public static int readPictureDegree(String path) {
		try {
			// Only the three pure rotation tags map to degrees; mirrored or missing orientation,
			// or an unreadable file, gives 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
		}
		return 0;
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// NO_WRAP keeps the Base64 output on one line with no newlines.
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	public static String getTotalCacheSize(Context context) {
		// The external cache is added only when present, since getExternalCacheDir can return
		// null.
		long size = getFolderSize(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Example: 1536 bytes gives "1.50KB" and 3145728 bytes gives "3.00MB".
			return new BigDecimal(size / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP) + "KB";
		}
		return new BigDecimal(size / 1024.0 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP) + "MB";
	}

	private static long getFolderSize(File file) {
		long size = 0;
		// A null directory, or one whose listFiles returns null, counts as 0 bytes.
		File[] files = file == null ? null : file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Recurses into subdirectories; only file lengths are summed, never a directory's
				// own entry.
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	public static void clearAllCache(Context context) {
		RecursionDeleteFile(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			RecursionDeleteFile(context.getExternalCacheDir());
		}
	}

	/** 删除目录下的所有文件，目录本身保留。 */
	public static void RecursionDeleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children are emptied first because File.delete fails on a non-empty directory.
				// On a plain file, listFiles returns null and nothing happens.
				RecursionDeleteFile(f);
				f.delete();
			}
		}
	}

	public static Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED lets the view take its natural size, which also works for a view never
		// attached to a window.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Math.max keeps both sizes at least 1 because createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 半秒内的第二次点击为 true。 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// Every call resets the reference time, fast or not, so taps 400 ms apart keep returning
		// true.
		boolean fast = time - lastClickTime < 500;
		lastClickTime = time;
		return fast;
	}
}
