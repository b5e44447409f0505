// Stand-in for AndEngine GLES1: random helpers.
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {
	public static final Random RANDOM = new Random();

	public static int randomSign() {
		return RANDOM.nextBoolean() ? 1 : -1;
	}
}
