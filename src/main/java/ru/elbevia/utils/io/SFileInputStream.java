/*
 * Reads a file stored as 17-byte blocks and hands callers the restored bytes. Each block holds 16
 * bitwise-inverted data bytes and a check byte. read fills the block buffer from the bytes it
 * reads and writes decoded bytes back into the caller's array, and flushBuffer verifies and copies
 * out each finished block.
 */
package ru.elbevia.utils.io;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SFileInputStream extends FileInputStream {

	/**
	 * Holds one block as read and inverted: up to 16 data bytes, with the check byte at index
	 * count-1.
	 */
	private byte[] buffer = new byte[17];
	private int count = 0;
	private int indMove = -1;

	public SFileInputStream(File file) throws FileNotFoundException {
		super(file);
	}

	public SFileInputStream(FileDescriptor fdObj) {
		super(fdObj);
	}

	private int flushBuffer(byte[] b, int off, int len) throws IOException {
		byte currentSum = 0;
		int i;

		for (i = 0; i < (count-1); i++) {
			currentSum = (byte) (~buffer[i] ^ currentSum);
		}

		// The expected value is the XOR of the block's raw file bytes, because ~buffer[i] undoes
		// the inversion. For raw data bytes 0x01 and 0x03 the sum is 0x02, so the stored check
		// byte must be 0xFD, whose inversion is 0x02.
		if (buffer[count-1] != currentSum) throw new IOException("File was changed");

		int nlen = Math.min(count-1, len);

		for (i = 0; i < nlen; i++) {
			b[off++] = buffer[i];
		}

		indMove = nlen == 16 ? -1 : nlen;
		count = 0;
		return nlen;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int newLen = -1;
		int bytesRead = super.read(b, off, len);

		if (bytesRead == -1) {
			// At end of file, a partly filled last block is still verified and returned.
			if (count != 0) newLen = flushBuffer(b, off, len);
		} else {
			newLen = 0;
			for (int ind = 0; ind < bytesRead;) {
				while (count < 17 && ind < bytesRead) {
					buffer[count] = (byte) (~b[off+ind]);

					if ((indMove >=0) && (indMove < 16)) {
						b[off+ind] = buffer[indMove++];
						newLen++;
					}

					ind++;
					count++;
				}

				if ((count == 17) || (bytesRead < len)) {
					newLen += flushBuffer(b, off+newLen, ind-newLen);
				}
			}
		}

		return newLen;
	}
}
