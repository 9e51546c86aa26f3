package com.framework.lib.db;

/**
 * Older name of {@link BaseDbAdapter}, kept for the helpers written against it.
 */
public abstract class BaseDbHelper<T> extends BaseDbAdapter<T> {
}
