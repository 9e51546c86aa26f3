/*
 * Destination a download writes bytes into. The caller can seek, write, flush, truncate and close,
 * and may move the write position at any time.
 */
package com.framework.download.io;

import java.io.IOException;

/**
 * 文件 接收器
 */
public interface FileSink {
    void seek(long position) throws IOException, IllegalAccessException;
    void write(byte[] buffer, int offset, int length) throws IOException;
    void flush() throws IOException;
    void close() throws IOException;
    void truncate(long newLength) throws IOException, IllegalAccessException;
}
