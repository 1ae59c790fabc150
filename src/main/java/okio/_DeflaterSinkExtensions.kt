@file:JvmName("_DeflaterSinkExtensions")

package okio

import java.util.zip.Deflater

/** Returns a new [DeflaterSink] that deflates this sink. */
fun Sink.deflate(deflater: Deflater = Deflater()) = DeflaterSink(this, deflater)
