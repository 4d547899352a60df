/*
 * Writes one short chapter to a temporary file in GBK, in UTF-8 and in UTF-8 with a byte-order
 * mark. It then opens the file with EncodingUtil and checks the detected encoding and the byte
 * offsets where lines start. It also checks that the chunks come back in order and the byte offset
 * of a character position.
 */
package com.tormelin.bookread.lib.readfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncodingUtilTest {

    private static final String TITLE = "第一章 风起";
    private static final String BODY = "他推开门，看见了雪。";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void chapterInGbkOrUtf8WithOrWithoutBomReadsAsItsTextAtByteOffsets() throws Exception {
        // The UTF-8 byte-order mark; offsets then count from after it, so every expected offset
        // shifts by bom.length, 3.
        byte[] bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
        assertReadsBack("GBK", new byte[0], EncodingUtil.ENCODING_GBK);
        assertReadsBack("UTF-8", new byte[0], EncodingUtil.ENCODING_UTF8);
        assertReadsBack("UTF-8", bom, EncodingUtil.ENCODING_UTF8);
    }

    /** The chapter as a reader opens it: a title, a blank line and a paragraph, CRLF line ends. */
    private void assertReadsBack(String charset, byte[] bom, int encoding) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(bom);
        // The CRLF after the title and the CRLF of the blank line put 4 bytes between the title's
        // end and the body.
        out.write((TITLE + "\r\n\r\n" + BODY + "\n").getBytes(charset));
        File file = folder.newFile();
        Files.write(file.toPath(), out.toByteArray());
        int titleBytes = TITLE.getBytes(charset).length;

        EncodingUtil source = new EncodingUtil(file.getPath(), 0);
        source.open();

        assertEquals(charset, encoding, source.getEncoding());
        // The blank line gets no entry. For example, the GBK title is 11 bytes, so the body starts
        // at 15; in UTF-8 with the mark the title is 16 bytes and the body starts at 3+16+4 = 23.
        assertArrayEquals(charset, new long[]{bom.length, bom.length + titleBytes + 4}, source.getLineOffsets());
        TextChunk title = source.getCurrentChunk();
        assertEquals(charset, TITLE, title.getContent());
        assertEquals(charset, bom.length + titleBytes, title.getByteOffset(TITLE.length()));
        assertEquals(charset, BODY, source.getCurrentChunk().getContent());
        // After the title and the body, null marks the end of the file.
        assertNull(charset, source.getCurrentChunk());
    }
}
