/*
 * Collects the settings for a DownloadTask, whose constructor reads these package-private fields
 * directly. Each TaskBuilderApi method delegates to its matching method ending in 2. Those return
 * TaskBuilder itself, so a chain can end with build(); the interface methods return
 * TaskBuilderApi, which has no build(). Priority starts at MEDIUM. Timeouts start at 0, which
 * DownloadTask replaces with the global config values. Each build() creates a new task that shares
 * this builder's headers map.
 */
package com.framework.download.task;

import com.framework.download.Priority;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskBuilder implements TaskBuilderApi {
    Priority priority = Priority.MEDIUM;
    HashMap<String, List<String>> headers;
    String url;
    String directory;
    String fileName;
    /**
     * 0 means unset: DownloadTask substitutes DownloadConfig's timeout for it.
     */
    int connectTimeout;
    int readTimeout;
    Object tag;
    String userAgent;

    @Override
    public TaskBuilderApi priority(Priority priority) {
        return priority2(priority);
    }

    @Override
    public TaskBuilderApi tag(Object tag) {
        return tag2(tag);
    }

    @Override
    public TaskBuilderApi userAgent(String userAgent) {
        return userAgent2(userAgent);
    }

    @Override
    public TaskBuilderApi header(String key, String value) {
        return header2(key, value);
    }

    @Override
    public TaskBuilderApi readTimeout(int millis) {
        return readTimeout2(millis);
    }

    @Override
    public TaskBuilderApi connectTimeout(int millis) {
        return connectTimeout2(millis);
    }

    public TaskBuilder(String url, String directory, String fileName) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    /**
     * A null key or value is silently ignored. The map and each key's list are created on first
     * use. A value already present for that key is not added again. For example,
     * header2("Accept","a") called twice, then header2("Accept","b"), leaves Accept mapped to [a,
     * b].
     */
    public TaskBuilder header2(String key, String value) {
        if (key == null || value == null) return this;

        if (headers == null) {
            headers = new HashMap<String, List<String>>();
        }
        List<String> values = headers.get(key);
        if (values == null) {
            values = new ArrayList<String>();
            headers.put(key, values);
        }
        if (!values.contains(value)) {
            values.add(value);
        }
        return this;
    }

    public TaskBuilder priority2(Priority priority) {
        this.priority = priority;
        return this;
    }

    public TaskBuilder tag2(Object tag) {
        this.tag = tag;
        return this;
    }

    public TaskBuilder connectTimeout2(int millis) {
        this.connectTimeout = millis;
        return this;
    }

    public TaskBuilder readTimeout2(int millis) {
        this.readTimeout = millis;
        return this;
    }

    public TaskBuilder userAgent2(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public DownloadTask build() {
        return new DownloadTask(this);
    }
}
