/*
 * Sets up tracking, delivers events with their properties as a Completable, and exposes
 * attribution conversion data as a key-value map.
 */
package de.quavera.dravelio.tracking

import android.app.Activity
import android.app.Application

import androidx.collection.ArrayMap

import io.reactivex.Completable
import io.reactivex.Single

interface ITrackingManager {

    fun getConversionData(): Single<ArrayMap<String, Any>>

    fun initialize(application: Application?)

    fun reinitTracking()

    fun showInAppNotification(activity: Activity?): Unit?

    fun track(event: Event, vararg properties: Property): Completable
}
