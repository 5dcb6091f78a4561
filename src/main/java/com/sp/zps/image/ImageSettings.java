/*
 * Decodes contact photos down to about the 96 by 96 row size and masks them to rounded corners.
 * The sizes and radius are public static fields, so changing them affects every later call.
 */
package com.sp.zps.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.File;

/**
 * Contact photos: decoded small and drawn with round corners for the list rows.
 */
public class ImageSettings {
	public static int btmpWidth = 96;
	public static int btmpHeight = 96;
	public static int roundSize = 20;

	/* Decodes the file sampled down to about the row's size; null when it can't be read */
	public static Bitmap imageDecodeFile(File f) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		int scale = 1;
		// The sample size doubles while halving again would still leave both sides at least 96.
		// For example, 1000 by 800 gives scale 8, which decodes to 125 by 100. An unreadable file
		// leaves outWidth at -1, so scale stays 1.
		while (o.outWidth / scale / 2 >= btmpWidth && o.outHeight / scale / 2 >= btmpHeight) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}

	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The opaque rounded rectangle is drawn first; SRC_IN then keeps the photo's pixels only
		// inside that shape, leaving the corners transparent.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
