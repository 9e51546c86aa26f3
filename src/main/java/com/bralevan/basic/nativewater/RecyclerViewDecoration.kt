/*
 * Adds a vertical divider decoration as a Kotlin extension, plus a top-level wrapper that Java
 * calls as RecyclerViewDecoration.addItemDecorationTo(recyclerView, context).
 */
@file:JvmName("RecyclerViewDecoration")

package com.bralevan.basic.nativewater

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Separates the rows of a vertical list with the platform divider.
 */
fun RecyclerView.addItemDecoration(context: Context) {
    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
}

/**
 * On the JVM, the extension is a static method with the same RecyclerView and Context parameters,
 * so this one needs another name.
 */
@JvmName("addItemDecorationTo")
fun addItemDecoration(recyclerView: RecyclerView, context: Context) {
    recyclerView.addItemDecoration(context)
}
