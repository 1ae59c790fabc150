package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSource;
import okio.Okio;
import okio._DeflaterSinkExtensions;
import okio._DeprecatedOkio;
import okio._GzipSinkExtensions;
import okio._InflaterSourceExtensions;
import org.junit.Test;

/** The okio extension copies: deflate, inflate, gzip and the deprecated shortcuts. */
public class OkioCopiesTest {
    @Test
    public void deflatedTextInflatesBack() throws Exception {
        Buffer deflated = new Buffer();
        try (BufferedSink sink = Okio.buffer(_DeflaterSinkExtensions.deflate(deflated, new Deflater()))) {
            sink.writeUtf8("hello hello hello");
        }
        assertEquals("hello hello hello",
                Okio.buffer(_InflaterSourceExtensions.inflate(deflated, new Inflater())).readUtf8());
    }

    @Test
    public void gzippedTextReadsBackThroughGzipSource() throws Exception {
        Buffer zipped = new Buffer();
        try (BufferedSink sink = Okio.buffer(_GzipSinkExtensions.gzip(zipped))) {
            sink.writeUtf8("postcard");
        }
        assertEquals("postcard", Okio.buffer(new GzipSource(zipped)).readUtf8());
    }

    @Test
    public void deprecatedShortcutsWriteThrough() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (BufferedSink sink = _DeprecatedOkio.INSTANCE.buffer(_DeprecatedOkio.INSTANCE.sink(out))) {
            sink.writeUtf8("abc");
        }
        assertEquals("abc", out.toString("UTF-8"));
        _DeprecatedOkio.INSTANCE.blackhole().write(new Buffer().writeUtf8("gone"), 4);
    }
}
