/*
 * Exposes the Okio sink, source and buffer factories as members of one stateless object, each
 * forwarding to the matching extension or top-level function for files, streams, NIO paths and
 * sockets.
 */
package okio

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.nio.file.OpenOption
import java.nio.file.Path

/**
 * Forwards to the top-level Okio factory functions.
 */
object _DeprecatedOkio {
    @Throws(FileNotFoundException::class)
    fun appendingSink(file: File): Sink = file.appendingSink()
    fun blackhole(): Sink = okio.blackholeSink()
    fun buffer(sink: Sink): BufferedSink = sink.buffer()
    @Throws(FileNotFoundException::class)
    fun sink(file: File): Sink = file.sink()
    fun source(file: File): Source = file.source()
    fun buffer(source: Source): BufferedSource = source.buffer()
    fun sink(outputStream: OutputStream): Sink = outputStream.sink()
    fun source(inputStream: InputStream): Source = inputStream.source()
    /**
     * The spread operator passes each given OpenOption on in order.
     */
    @Throws(IOException::class)
    fun sink(path: Path, vararg options: OpenOption): Sink = path.sink(*options)
    @Throws(IOException::class)
    fun source(path: Path, vararg options: OpenOption): Source = path.source(*options)
    @Throws(IOException::class)
    fun sink(socket: Socket): Sink = socket.sink()
    @Throws(IOException::class)
    fun source(socket: Socket): Source = socket.source()
}
