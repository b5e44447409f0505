// Stand-in for AndEngine GLES1: a callback with one value.
package org.anddev.andengine.util;

public interface Callback<T> {
	void onCallback(T pValue);
}
