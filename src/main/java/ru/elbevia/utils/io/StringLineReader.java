package ru.elbevia.utils.io;

import java.nio.charset.StandardCharsets;

/**
 * Reads the first length bytes as UTF-8 lines ended by '\n' (a '\r' before it is dropped).
 */
public class StringLineReader {

	private byte[] mBytes;
	private int mLength;
	private int mPos = 0;

	public StringLineReader(byte[] pBytes, int pLength) {
		mBytes = pBytes;
		mLength = pLength;
	}

	public boolean hasNextLine() {
		return mPos < mLength;
	}

	/** Returns null past the end. */
	public String nextLine() {
		if (!hasNextLine()) return null;
		int start = mPos;
		while (mPos < mLength && mBytes[mPos] != '\n') mPos++;
		int end = mPos;
		// Steps over the '\n'. A last line without one simply ends at length, and a trailing '\n'
		// adds no empty line.
		if (mPos < mLength) mPos++;
		// The end > start check keeps an empty line from reading before start. "a\r\n" gives "a".
		if (end > start && mBytes[end - 1] == '\r') end--;
		return new String(mBytes, start, end - start, StandardCharsets.UTF_8);
	}

}
