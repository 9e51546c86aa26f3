/*
 * Writes download bytes into a local file opened read-write. A buffered stream and a
 * RandomAccessFile share one file descriptor, so buffered writes land at the RandomAccessFile's
 * current position. Each seek and truncate first empties the buffer, so pending bytes go to the
 * old position. flush also syncs the descriptor to the storage device.
 */
package com.framework.download.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 随机存取文件 接收器
 */
public class RandomFileSink implements FileSink {
    private final RandomAccessFile file;
    private final FileDescriptor fd;
    private final BufferedOutputStream out;

    private RandomFileSink(File file) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
        this.fd = this.file.getFD();
        // The stream is built on the same descriptor, so it shares the file pointer that file.seek
        // moves.
        this.out = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
        // Forces the written bytes to storage, not just into the OS cache.
        fd.sync();
    }

    @Override
    public void close() throws IOException {
        out.close();
        file.close();
    }

    @Override
    public void seek(long position) throws IOException {
        // Without this flush, bytes still in the buffer would be written after the seek, at the
        // new position.
        out.flush();
        file.seek(position);
    }

    @Override
    public void truncate(long newLength) throws IOException {
        // Flushing first keeps buffered bytes from being written past the new end after the file
        // is cut.
        out.flush();
        file.setLength(newLength);
    }

    public static FileSink open(File file) throws IOException {
        return new RandomFileSink(file);
    }
}
