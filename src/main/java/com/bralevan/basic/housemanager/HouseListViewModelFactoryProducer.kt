/*
 * A function object, so it can be passed where a lambda returning a factory is expected; it holds
 * the activity and reads that activity's factory on each call.
 */
package com.bralevan.basic.housemanager

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the factory lazily, so the activity's default factory is read only when the ViewModel
 * is first requested.
 */
class HouseListViewModelFactoryProducer(val activity:ComponentActivity):()->ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return  activity.defaultViewModelProviderFactory
    }
}
