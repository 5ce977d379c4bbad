/*
 * Stores a recommended product in Realm, using title as the primary key, so each title identifies
 * one row.
 */
package io.miralix.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The class is open and every parameter has a default, so Realm can subclass it and build it with
 * no arguments.
 */
open class RecommendedProduct(
    @PrimaryKey var title: String? = null,
    var price: String? = null,
    var image_url: String? = null,
    var store_url: String? = null
) : RealmObject() {

}
