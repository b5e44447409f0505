/*
 * Checks SFileInputStream against a file written by encode: reading gives back the original bytes,
 * and changing one stored byte makes reading fail with the message "File was changed".
 */
package ru.elbevia.utils.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

public class SFileInputStreamTest {

    /** Writes blocks of up to 16 inverted bytes, each closed by the inverted XOR of its bytes. */
    private static File encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 40 bytes form blocks of 16, 16 and 8 data bytes, each followed by one check byte.
        for (int start = 0; start < data.length; start += 16) {
            byte sum = 0;
            for (int i = start; i < Math.min(start + 16, data.length); i++) {
                byte stored = (byte) ~data[i];
                out.write(stored);
                sum ^= stored;
            }
            // write(int) keeps only the low 8 bits of the inverted sum.
            out.write(~sum);
        }
        File file = File.createTempFile("sfile", ".bin");
        file.deleteOnExit();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(out.toByteArray());
        }
        return file;
    }

    private static byte[] readAll(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (SFileInputStream in = new SFileInputStream(file)) {
            byte[] buffer = new byte[1024];
            int n;
            // Reads until read returns -1; the bytes read are the decoded data, with the check
            // bytes left out.
            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static byte[] sample() {
        byte[] data = new byte[40];
        for (int i = 0; i < data.length; i++) {
            // The values wrap within byte range, so the sample mixes positive and negative bytes.
            data[i] = (byte) (i * 7 + 3);
        }
        return data;
    }

    @Test
    public void readsBackTheDataOfSeveralBlocks() throws IOException {
        byte[] data = sample();
        File file = encode(data);
        // 16 + 1, 16 + 1 and 8 + 1 make 43 bytes.
        assertEquals(17 + 17 + 9, file.length());
        assertArrayEquals(data, readAll(file));
    }

    @Test
    public void throwsWhenAByteIsChanged() throws IOException {
        File file = encode(sample());
        byte[] raw = java.nio.file.Files.readAllBytes(file.toPath());
        // Index 20 is the fourth data byte of the second block (its data runs from 17 to 32), so
        // flipping one bit there breaks that block's XOR check.
        raw[20] ^= 0x10;
        java.nio.file.Files.write(file.toPath(), raw);
        try {
            readAll(file);
            fail("a changed file must not be read");
        } catch (IOException expected) {
            assertEquals("File was changed", expected.getMessage());
        }
    }
}
