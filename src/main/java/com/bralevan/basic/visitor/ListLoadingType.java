/*
 * A plain enum with no data of its own, holding just the two load modes.
 */
package com.bralevan.basic.visitor;

/**
 * Why a list page is being loaded: a pull-to-refresh (replace) or the next page (append).
 */
public enum ListLoadingType {
    Refresh,
    LoadMore
}
