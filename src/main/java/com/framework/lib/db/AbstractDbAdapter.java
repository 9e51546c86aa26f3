package com.framework.lib.db;

/**
 * Older name of {@link BaseDbAdapter}, kept for the adapters written against it.
 */
public abstract class AbstractDbAdapter<T> extends BaseDbAdapter<T> {
}
