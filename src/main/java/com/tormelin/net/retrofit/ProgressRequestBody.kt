package com.tormelin.net.retrofit

import android.os.Handler
import android.os.Looper
import app.network.callback.LoadingListener
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
    private val requestBody: RequestBody,
    private val listener: LoadingListener?
) : RequestBody() {

    var handler: Handler = Handler(Looper.getMainLooper())

    private fun wrapSink(sink: Sink): Sink {
        return ProgressSink(sink)
    }

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    /**
     * A Buffer sink is written directly with no progress reporting, so only the real network write
     * posts progress events.
     */
    override fun writeTo(sink: BufferedSink) {
        if (sink is Buffer) {
            // 如果 sink 已经是 Buffer，直接写入到 requestBody
            requestBody.writeTo(sink)
            return
        }

        // The sink is wrapped again on every write, so a repeated write (a retry or a redirect)
        // goes to the sink passed in this time, and progress counts from zero.
        val bufferedSink = wrapSink(sink).buffer()
        requestBody.writeTo(bufferedSink)
        bufferedSink.flush()
    }

    inner class ProgressSink(sink: Sink) : ForwardingSink(sink) {
        var bytesWritten: Long = 0
        var contentLength: Long = 0

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            // Zero means not yet known, so the size is read on the first write; a body reporting
            // zero length is re-read on every write.
            if (contentLength == 0L) {
                contentLength = this@ProgressRequestBody.contentLength() // Determine the total size only once.
            }
            bytesWritten += byteCount
            // Progress is delivered on the main thread, so listeners may touch views; one post is
            // queued per write chunk.
            handler.post { notifyProgress(this@ProgressRequestBody, this@ProgressSink) }
        }

        private fun notifyProgress(body: ProgressRequestBody, sink: ProgressSink) {
            body.listener?.onLoading(sink.contentLength, sink.bytesWritten)
        }
    }

}
