/*
 * Defines a Realm-stored record of one pet, with profile, shipment and subscription fields held as
 * nullable strings plus two string lists, keyed by an integer id.
 */
package io.miralix.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The class is open and every parameter has a default so that Realm can subclass it and build it
 * with no arguments. The id defaults to 0, and because it is the primary key it must differ for
 * each stored pet.
 */
open class Pet (
        @PrimaryKey var id: Int = 0,
        var name: String? = null,
        var breed: String? = null,
        var image:String? = null,
        var imageUrl: String? = null,
        var sex: String? = null,
        var spayed: String? = null,
        var species: String? = null,
        var birthdate: String? = null,
        var uuid: String? = null,
        var birthdateString: String? = null,

        var microchip: String? = null,
        var trackingNumber: String? = null,
        var nextShipmentAt:String? = null,
        var lastShippedAt :String? = null,
        var nextShipmentAtString: String? = null,
        var showNextShipmentAt: Boolean? = null,
        var subscriptionStatus: String? = null,
        var ageCategory: String? = null,
        var sizeCategory: String? = null,

        var concerns: RealmList<String>? = null,
        var medData: RealmList<String>? = null,
        var sizeDescriptor: String? = null,
        var ageDescriptor: String? = null

) : RealmObject()
