/*
 * Returns the display metrics held by the given context's resources.
 */
package ru.elbevia.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class Util {

	public static DisplayMetrics getDisplayMetrics(Context pContext) {
		return pContext.getResources().getDisplayMetrics();
	}

}
