/*
 * Callbacks signalling an image download's start and its finished bitmap.
 */
package com.belremex.speaking.listener;

import android.graphics.Bitmap;

public interface ImageDownLoadListener {
	void onStart();
	void onFinished(Bitmap bitmap);
}
