/*
 * Keeps the markers it adds, so removeFromMap takes off exactly those, while addToMap and
 * zoomToSpan both walk the same point list. With a null map, no marker is added and the camera
 * never moves.
 */
package com.bralevan.basic.housemanager

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.PoiItem

/**
 * Draws search results on the map: one marker per point, and a camera that fits them all.
 */
class PoiOverlay(private val aMap: AMap?, private val pois: List<PoiItem>) {

    private val markers = ArrayList<Marker>()

    fun addToMap() {
        for (poi in pois) {
            val point = poi.latLonPoint
            // A marker is recorded only if the map returned one, so with a null map nothing is
            // added or tracked.
            aMap?.addMarker(MarkerOptions().position(LatLng(point.latitude, point.longitude)).title(poi.title))
                ?.let { markers.add(it) }
        }
    }

    fun removeFromMap() {
        for (marker in markers) {
            marker.remove()
        }
        // Clearing the list lets the overlay be added again from empty.
        markers.clear()
    }

    fun zoomToSpan() {
        // With no points there is nothing to frame, so the camera stays where it is.
        if (pois.isEmpty()) {
            return
        }
        val bounds = LatLngBounds.builder()
        for (poi in pois) {
            bounds.include(LatLng(poi.latLonPoint.latitude, poi.latLonPoint.longitude))
        }
        // The second argument is the padding, in pixels, kept between the outermost points and the
        // map edge.
        aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 5))
    }
}
