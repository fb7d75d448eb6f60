package com.galvofen.socialsentiment;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Created before any activity; holds the Volley ImageLoader, with an in-memory cache, that
 * the tweet rows load their pictures through.
 */
public class AppController extends Application implements ImageLoader.ImageCache {

	private static AppController mInstance;
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(20);
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(Volley.newRequestQueue(this), this);
		}
		return mImageLoader;
	}

	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
