/*
 * A static-only utility that is never instantiated. It creates any missing parent directories,
 * truncates the file and writes the string, treating null content as an empty string.
 */
package fileio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes text to a file as UTF-8, replacing what the file held.
 */
public final class TextFileWriter {

    private TextFileWriter() {}

    public static void write(String path, String content) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // append is false, so the file is truncated; try-with-resources closes the writer even
        // when write throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
            writer.write(content == null ? "" : content);
        }
    }
}
