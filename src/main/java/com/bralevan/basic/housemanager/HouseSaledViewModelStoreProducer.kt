/*
 * A function object for a store-producer slot that keeps the activity and returns its store
 * whenever it is invoked.
 */
package com.bralevan.basic.housemanager

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Returns the activity's own store, so the ViewModel lives as long as the activity's scope.
 */
class HouseSaledViewModelStoreProducer(val activity:ComponentActivity):()->ViewModelStore{
    override fun invoke(): ViewModelStore {
        return  activity.viewModelStore
    }
}
