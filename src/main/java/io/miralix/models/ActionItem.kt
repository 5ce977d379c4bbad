/*
 * Holds one action entry that Gson fills from JSON keys of the same names and Realm stores as a
 * row. The constructor parameters only seed the mutable properties, and because every parameter
 * has a default, Kotlin also emits the no-argument constructor that Realm needs.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class ActionItem(
    id: String = "",
    flow: String = "",
    type: String = "",
    object_id: Int? = null,
    billable: Boolean = false,
    title: String = "",
    subtitle: String? = "",
    image: String? = null,
    url: String? = null,
    sub_type: String? = null,
    cta: String? = null
) : RealmObject() {
    @Required
    @SerializedName("id")
    @PrimaryKey
    var id: String = id

    @SerializedName("flow")
    var flow: String = flow

    @SerializedName("type")
    var type: String = type

    @SerializedName("object_id")
    var object_id: Int? = object_id

    @SerializedName("billable")
    var billable: Boolean = billable

    @SerializedName("title")
    var title: String = title

    @SerializedName("subtitle")
    var subtitle: String? = subtitle

    @SerializedName("image")
    var image: String? = image

    @SerializedName("url")
    var url: String? = url

    @SerializedName("sub_type")
    var sub_type: String? = sub_type

    @SerializedName("cta")
    var cta: String? = cta
}
