/*
 * Wraps a RequestBody so that every write to the network sink is counted. Each time another
 * hundredth of the content length passes, it emits an IResponse holding a ProgressInfo through an
 * RxJava emitter. writeTo wraps the sink and sets started after each full pass, and the wrapped
 * sink reads contentLength and the byte counter shared with the body.
 */
package com.framework.lib.net.progress;

import com.framework.lib.crash.Logger;
import com.framework.lib.net.model.IResponse;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * OkHttp发送请求时的RequestBody，带进度的包装类，可监听写入进度
 *
 */
public class ProgressRequestBody extends RequestBody {
    private RequestBody delegate;//delegate代理
    private ObservableEmitter<IResponse> emitter;//emitter对象

    private long contentLength = 0L;//总长度
    private long bytesWritten = 0L;//已经写入的

    private boolean started;//是否已经写入过一次的标记位

    private int responseCode = 200;//response code

    private ProgressRequestBody() {
    }

    /**
     * 构造函数
     *
     * @param delegate 不能为null
     * @param emitter 进度发射器
     */
    public ProgressRequestBody(RequestBody delegate, ObservableEmitter<IResponse> emitter) {
        this.delegate = delegate;
        this.emitter = emitter;
    }

    @Override
    public long contentLength() {
        try {
            // Zero means the length has not been fetched yet, so the delegate is normally queried
            // once per body; if the query throws, -1 is returned and nothing is cached.
            if (contentLength == 0L) {
                contentLength = delegate.contentLength();
            }
            return contentLength;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        Sink sinkProxy = wrapSink(sink);
        BufferedSink bufferedSink = Okio.buffer(sinkProxy);

        delegate.writeTo(bufferedSink);

        bufferedSink.flush();

        // Counting starts only after one whole writeTo has finished, so the bytes of the first
        // pass never reach the emitter.
        started = true;
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long stepSize;
            /**
             * 上次回调时的进度计数
             */
            long mLastCount = 0;
            @Override
            public void write(final Buffer source, final long byteCount) throws IOException {
                // Data is forwarded before counting, so a write that throws is never counted.
                super.write(source, byteCount);

                if (!started) {//尚未完成过一次完整写入，不统计进度
                    return;
                }

                bytesWritten += byteCount;


                // The step is computed once per wrapped sink as a hundredth of the length, at
                // least 1. For example, 250,000 bytes gives a step of 2,500, so 5,000 written
                // bytes give curCount 2. An unknown length of -1 gives a step of 1, so every
                // non-empty write emits.
                if(stepSize <= 0){
                    stepSize = contentLength()/100;
                    if(stepSize <= 0){
                        stepSize = 1;
                    }
                }
                long curCount = bytesWritten/stepSize;

                Logger.log(ProgressRequestBody.class.getName(), new Object[]{"mLastCount:"+mLastCount+" curCount:"+curCount});
                /**
                 * count增加，进度+1
                 */
                if (mLastCount < curCount) {
                    mLastCount = curCount;
                    emitter.onNext(new IResponse<>(new ProgressInfo(contentLength(), bytesWritten)));
                }
            }
        };
    }
}
