package ru.elbevia.utils.rating.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

import ru.elbevia.utils.rating.R;

/**
 * The flags drawable holds one flag a country side by side, in the order of ISO.
 */
public class Flags {

	private static final String[] ISO = {"RU", "US", "DE", "GB", "FR"};
	private static Map<String, Bitmap> sFlags = null;

	public static synchronized void loadFlags(Context pContext) {
		// Loads only once; later calls keep the first map.
		if (sFlags != null) return;
		Bitmap all = BitmapFactory.decodeResource(pContext.getResources(), R.drawable.flags);
		// Each flag gets an equal share of the width: 500 px gives 100 px per flag. Leftover
		// pixels on the right are dropped.
		int w = all.getWidth() / ISO.length;
		sFlags = new HashMap<String, Bitmap>();
		for (int i = 0; i < ISO.length; i++)
			sFlags.put(ISO[i], Bitmap.createBitmap(all, i * w, 0, w, all.getHeight()));
	}

	/** Null for a country with no flag, or before loadFlags. */
	public static synchronized Bitmap getFlag(String pIso) {
		// The key is upper-cased, so "ru" finds "RU".
		return (sFlags == null || pIso == null) ? null : sFlags.get(pIso.toUpperCase());
	}

}
