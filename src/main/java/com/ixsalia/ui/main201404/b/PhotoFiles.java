/*
 * Helpers for the head photo: cropping a bitmap to a round avatar or a pressed-state selector,
 * decoding and copying files, GBK-width truncation and network checks. The instance methods build
 * every file name and upload key from the user phone read from AppPreferences on each call, so a
 * change of user changes the paths returned. headPhotoPath gives the remote key that UploadThread
 * uploads to. headPhotoFile and backgroundPhotoFile point into the app's private files directory.
 */
package com.ixsalia.ui.main201404.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixsalia.util.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public final class PhotoFiles {

	public Context context;

	public PhotoFiles(Context context) {
		this.context = context;
	}

	/**
	 * 取最大值，参数为长度为5的int数组
	 * @param i 必须为长度为5的int数组
	 */
	public static int max(int... i) {
		// Reads only indices 0 to 4; e.g. max(3, 9, 1, 7, 2) returns 9.
		int max=i[0];
		for(int j=1; j<5; j++) {
			if(i[j] > max) {
				max = i[j];
			}
		}

		return max;
	}


	/**
	 * 获取圆角头像
	 */
	public static Bitmap toRoundAvatar(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		Bitmap output;
		Rect src, dst;
		float roundPx;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Crops to a centered square whose side is the shorter dimension. E.g. for 200x100, k=50,
		// src is (50,0,150,100), dst is (0,0,100,100) and the radius is 50, so the rounded rect is
		// a full circle.
		if (w <= h) {
			roundPx = w / 2;
			output = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
			src = new Rect(0, 0, w, w);
			dst = new Rect(0, 0, w, w);
		} else {
			roundPx = h / 2;
			int k = (w - h) / 2;
			output = Bitmap.createBitmap(h, h, Bitmap.Config.ARGB_8888);
			src = new Rect(k, 0, w - k, h);
			dst = new Rect(0, 0, h, h);
		}

		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// The opaque rounded rect is a mask; SRC_IN then keeps bitmap pixels only inside it,
		// leaving the corners transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		// 回收原图
		if (bitmap != output) {
			bitmap.recycle();
			System.gc();
		}

		return output;
	}

	/**
	 * 获得文件的图片
	 *
	 * @param file
	 * @return {@code null} if can't be found or some other error detected
	 */
	public static Bitmap decodeFile(File file) {
		Bitmap bitmap = null;
		// Returns null when the file is missing, when opening or reading throws, or when
		// BitmapFactory cannot decode the stream.
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Converts an object to string, or return an empty string if {@code null} is passed.
	 *
	 * @param obj any given object
	 * @return object's string, or an empty string if {@code null} is passed
	 */
	public static String toStringOrEmpty(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	public static final int MAX_LEN = 12;

	/**
	 * 按GBK字节长度截断超过12字节的字符串，并在末尾加省略号
	 */
	public static String ellipsize(String string) {
		if (string == null) {
			return "";
		} else if (gbkLength(string) > MAX_LEN) {
			// Keeps the first 6 chars unconditionally, then appends chars while the GBK byte total
			// stays at or under 12. E.g. "abcdefghijklmn" (14 bytes) gives "abcdefghijkl…"; seven
			// two-byte Chinese chars give the first six plus the ellipsis.
			StringBuffer sb = new StringBuffer(string.substring(0, 6));
			int length = gbkLength(sb.toString());

			int pos = 6;
			while (length < MAX_LEN) {
				char c = string.charAt(pos++);
				String cha = new StringBuilder().append(c).toString();

				length += gbkLength(cha);
				if (length > MAX_LEN) {
					break;
				} else {
					sb.append(c);
				}
			}

			return sb.append("…").toString();
		} else {
			return string;
		}
	}

	private static int gbkLength(String str) {
		try {
			// GBK counts ASCII as 1 byte and Chinese characters as 2, so 12 bytes hold 12 ASCII or
			// 6 Chinese characters; the platform default charset is the fallback.
			return str.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return str.getBytes().length;
		}
	}

	/**
	 * Copies a file.
	 *
	 * @param src from where (absolute path)
	 * @param dst to where (absolute path)
	 * @return {@code true} if successful, or {@code false} in case of an error
	 */
	public static boolean copyFile(File src, File dst) {
		// Copies in 1 KB chunks, overwriting dst. On success the streams are closed before
		// returning and again in finally, where close errors are ignored; any exception returns
		// false.
		byte[] buffer = new byte[1024];
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
		}
		return false;
	}

	/**
	 * 把圆形的图片转换为可点击的 点击和非点击时显示不同
	 */
	public static Drawable makePressedSelector(Bitmap bitmap){
		StateListDrawable bg = new StateListDrawable();

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		//初始化一个可以修改的图片副本
		Bitmap pressed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(pressed);
		Paint paint = new Paint();
		// With alpha 50 the original is drawn faintly, then a translucent black circle 1px wider
		// than half the width covers it, giving a darker pressed image.
		paint.setARGB(50, 0, 0, 0);//选择效果
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.drawCircle(width / 2, height / 2, width / 2 + 1, paint);

		// Pressed must be added first: StateListDrawable uses the first matching entry, and the
		// empty state set matches every state.
		bg.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(pressed));
		bg.addState(new int[] {}, new BitmapDrawable(bitmap));

		return bg;
	}


	private String currentUserPhone() {
		AppPreferences pre = new AppPreferences(context);

		String userPhone = pre.getUserPhone("");

		pre.clearCachedPrefs();

		return userPhone;
	}

	public final File headPhotoFile() {
		return context.getFileStreamPath(headPhotoFileName());
	}

	private String headPhotoFileName() {
		return "user_head_photo_" + currentUserPhone() + ".jpg";
	}

	public final String headPhotoPath() {
		return currentUserPhone() + "/" + headPhotoFileName();
	}

	public final File backgroundPhotoFile() {
		return context.getFileStreamPath("user_background_photo_" + currentUserPhone() + ".jpg");
	}

	public final boolean isNetworkAvailable() {
		// False when context is null, when there is no active network, or when it is not
		// connected.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				return info.isConnected();
			}
		}
		return false;
	}

	public final boolean saveSubmitFlag(String userPhone, boolean submited) {
		// Stored in a per-user prefs file named head_photo_<userPhone>. commit writes synchronously
		// and returns whether the write succeeded.
		SharedPreferences.Editor editor = context.getSharedPreferences("head_photo_" + userPhone, Context.MODE_PRIVATE).edit();
		editor.putBoolean("isSubmit2", submited);
		return editor.commit();
	}
}
