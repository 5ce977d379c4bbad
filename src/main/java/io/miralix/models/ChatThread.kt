/*
 * Defines a Realm-stored chat thread record keyed by id, holding display text, a date both as a
 * string and as a Date, and a platform value. The full constructor copies each argument into its
 * property; Realm itself needs the empty constructor.
 */
package io.miralix.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class ChatThread : RealmObject {

    /**
     * Realm uses id as the primary key, so each stored ChatThread must have a distinct id.
     */
    @PrimaryKey
    var id: String? = ""
    var avatar: String? = ""
    var title: String? = ""
    var text: String? = ""
    /**
     * This one defaults to null, while the other string properties default to an empty string.
     */
    var last_message_uuid: String? = null
    var date: String? = ""
    /**
     * This is kept next to the string date, and nothing here keeps the two in step.
     */
    var dateValue: Date? = null
    var platform: String? = ""

    //Required empty constructor
    constructor () {}

    constructor (
        id: String? = "",
        avatar: String? = "",
        title: String? = "",
        text: String? = "",
        last_message_uuid: String? = null,
        date: String? = "",
        dateValue: Date? = null,
        platform: String? = ""

    ) {
        this.id = id
        this.avatar = avatar
        this.title = title
        this.text = text
        this.last_message_uuid = last_message_uuid
        this.date = date
        this.dateValue = dateValue
        this.platform = platform
    }
}
