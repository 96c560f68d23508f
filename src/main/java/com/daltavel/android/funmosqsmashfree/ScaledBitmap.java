/*
 * Loads a drawable resource as a bitmap of an exact pixel size. The constructor reads only the
 * image bounds to pick a power-of-two sample size, decodes the image at that reduced size, and
 * then stretches it onto a new ARGB_8888 bitmap of the requested width and height, which getBitmap
 * returns.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;

public class ScaledBitmap {
	private Bitmap bitmap;
	public ScaledBitmap (Resources resources, int resId, int width, int height) throws IOException {
		// Decoding has to come first, because resizeBitmap draws from the bitmap decoded here.
		decodeSampledResource(resources, resId, sampleSizeForResource(resources, resId, width, height));
		resizeBitmap(width, height);
	}
	
	/**
	 * Both halves are halved again while they still meet the target, and the sample size doubles
	 * each time. For 2000x1000 into 480x240 the halves go to 500x250 with a size of 4, then the
	 * loop stops because 250 is below 480.
	 */
	private int calculateSampleSize (int originalWidth, int originalHeight, int width, int height) {
		int inSampleSize = 1;
		int halfWidth = originalWidth / 2;
		int halfHeight = originalHeight / 2;
		while ((halfWidth >= width) && (halfHeight >= height)) {
			halfWidth /= 2;
			halfHeight /= 2;
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
	
	private int sampleSizeForResource (Resources resources, int resId, int width, int height) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource (resources, resId, options);
		return calculateSampleSize (options.outWidth, options.outHeight, width, height);
	}
	
	private void resizeBitmap (int width, int height) {
		Bitmap scaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);		
		Canvas mCanvas = new Canvas();
		mCanvas.setBitmap(scaleBitmap);
		Rect r = new Rect(0, 0, width, height);
		mCanvas.drawBitmap(bitmap, null, r, null);
		this.bitmap = scaleBitmap;
	}
	
	private void decodeSampledResource (Resources resources, int resId, int sampleSize) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		this.bitmap = BitmapFactory.decodeResource (resources, resId, options);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
