/*
 * Reads an InputStream to its end in 8 KB chunks and decodes all the bytes as UTF-8 at once, so a
 * character split across two chunks still decodes whole; the stream is closed whether reading
 * succeeds or throws.
 */
package com.ixteza.aesdes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class IoUtils {

    static String readInputStream(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toString("UTF-8");
        } finally {
            input.close();
        }
    }
}
