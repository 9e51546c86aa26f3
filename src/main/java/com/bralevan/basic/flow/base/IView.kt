/*
 * A two-method contract that a screen implements so that callers can toggle its loading indicator.
 */
package com.bralevan.basic.flow.base

/**
 * What a screen offers its view model: a loading indicator that can be shown and hidden.
 */
interface IView {
    fun showLoading()

    fun dismissLoading()
}
