/*
 * Records the total and transferred byte counts of a file transfer and derives their ratio.
 */
package com.framework.lib.net.progress;

/**
 * 文件进度数据
 */
public class ProgressInfo {
    private long contentLength;
    private long curLength;

    /**
     * 构造进度对象
     *
     * @param contentLength 文件总长度
     * @param curLength     当前进度长度
     */
    public ProgressInfo(long contentLength, long curLength) {
        this.contentLength = contentLength;
        this.curLength = curLength;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getCurLength() {
        return curLength;
    }

    public void setCurLength(long curLength) {
        this.curLength = curLength;
    }

    /**
     * 获得进度，浮点数，比如，0.366636
     *
     * @return 当前进度
     */
    public float getProgress() {
        // curLength is cast before dividing, so the division happens in float: 366 of 1000 gives
        // 0.366, and a contentLength of 0 gives NaN or Infinity instead of an exception.
        return (float) curLength / contentLength;
    }

    @Override
    public String toString() {
        return "ProgressInfo{" +
                "contentLength=" + contentLength +
                ", curLength=" + curLength +
                '}';
    }
}
