/*
 * Wraps an OkHttp response body so that reading it sends progress events to JavaScript. source
 * wraps the original source in ProgressSource, which counts bytes as they are read. When the
 * task's progress config allows it, ProgressSource emits an RNFetchBlobProgress event with the
 * bytes read so far, the total length and, optionally, the buffered data as text. Content type and
 * length come from the original body.
 */
package com.tuya.fetch.Response;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.fetch.RNFetchBlobProgressConfig;
import com.tuya.fetch.RNFetchBlobReq;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

public class RNFetchBlobDefaultResp extends ResponseBody {
    ReactApplicationContext reactContext;
    ResponseBody originalBody;
    String taskId;
    boolean includeChunk = false;

    public RNFetchBlobDefaultResp(ReactApplicationContext ctx, String taskId, ResponseBody body, boolean includeChunk) {
        this.reactContext = ctx;
        this.taskId = taskId;
        this.originalBody = body;
        this.includeChunk = includeChunk;
    }

    @Override
    public MediaType contentType() {
        return this.originalBody.contentType();
    }

    @Override
    public long contentLength() {
        return this.originalBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Each call builds a new counting source, so its byte count starts again at zero.
        return Okio.buffer(new ProgressSource(this.originalBody.source()));
    }

    class ProgressSource implements Source {
        BufferedSource delegate;
        long totalRead = 0;

        ProgressSource(BufferedSource source) {
            this.delegate = source;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long read = this.delegate.read(sink, byteCount);
            // At end of stream the delegate returns -1, which is not added, so the running total
            // stays correct.
            totalRead += read > 0 ? read : 0;
            RNFetchBlobProgressConfig config = RNFetchBlobReq.getReportProgress(taskId);
            long currentLength = contentLength();
            // Nothing is reported when the task has no config or the length is 0. An unknown
            // length of -1 passes this test and yields a negative fraction, which shouldReport
            // counts as reaching the step limit.
            if (null != config && currentLength != 0 && config.shouldReport(totalRead / (float) contentLength())) {
                WritableMap args = Arguments.createMap();
                args.putString("taskId", taskId);
                args.putString("written", String.valueOf(totalRead));
                args.putString("total", String.valueOf(contentLength()));
                if (includeChunk) {
                    // The chunk is read from a clone, so the sink keeps its bytes for the caller.
                    // The text covers everything currently in the sink, not only the bytes from
                    // this read.
                    args.putString("chunk", sink.clone().readString(Charset.defaultCharset()));
                } else {
                    args.putString("chunk", "");
                }
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("RNFetchBlobProgress", args);
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            this.delegate.close();
        }

        @Override
        public Timeout timeout() {
            return null;
        }
    }
}
