/*
 * Keeps head-photo files in a head folder under SDCardUtil's data path and creates that folder on
 * every lookup. readPictureDegree and rotaingImageView let a caller turn an image upright from its
 * EXIF orientation. saveCutBitmapForCache then writes it over the raw file, and deleteTempAndRaw
 * removes both working files.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Head-photo files: camera output / crop input (raw) and crop output (temp).
 */
public class FileUtil {

	private static final String RAW = "user_photo_raw.jpg";
	private static final String TEMP = "user_photo_temp.jpg";

	public static String getHeadPhotoDir() {
		File dir = new File(SDCardUtil.getDataPath(), "head");
		// The mkdirs result is ignored; the returned path ends in a separator, so a file name can
		// be appended directly.
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static File getHeadPhotoFileRaw() {
		return new File(getHeadPhotoDir(), RAW);
	}

	/**
	 * 读取照片EXIF旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			// A missing tag falls back to normal, giving 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Flipped or transposed orientations also give 0; only the three plain rotations map
			// to degrees.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			// A read failure returns 0, so the picture is left unrotated.
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap rotaingImageView(int degree, Bitmap src) {
		// Returns the same object when there is nothing to do, so callers cannot count on getting
		// a new bitmap.
		if (src == null || degree == 0) {
			return src;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Filtered rotation of the whole bitmap; 90 or 270 swaps width and height.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/**
	 * 写回raw文件，随后从它裁剪
	 */
	public static void saveCutBitmapForCache(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getHeadPhotoFileRaw());
			// JPEG at quality 100, overwriting any earlier raw file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteTempAndRaw() {
		// Paths are rebuilt on each call and delete results are ignored, so missing files cause no
		// error.
		new File(getHeadPhotoDir(), RAW).delete();
		new File(getHeadPhotoDir(), TEMP).delete();
	}
}
