/*
 * Realm-persisted record of one chat message within a chat thread, holding its text, sender,
 * timestamp, origin and thread state. Every field is private and is reached only through the
 * paired get and set methods below, which read or assign the field with no checks.
 */
package io.miralix.models.chatmessage

import io.realm.RealmObject

/**
 * Every constructor parameter has a default, so Kotlin also emits the no-argument constructor
 * Realm needs, and the class stays open so Realm can subclass it.
 */
open class Message(
        private var type: String? = null,
        private var message_at: String? = null,
        private var admin_name: String? = null,
        private var message_uuid: String? = null,
        private var message: String? = null,
        private var origin: String? = null,
        private var interaction_id: Int? = null,
        private var chat_thread_close: Boolean? = false,
        private var chat_type: String? = null,
        private var product_url: String? = null,
        private var chat_thread_id: String? = null
    ) : RealmObject() {

    //: Message is the realm object to save different chat message in a chat thread.

    fun getType(): String? {
        return type
    }

    fun setType(type: String?) {
        this.type = type
    }

    /**
     * message_at holds the timestamp as an unparsed string, as the setter's parameter name shows.
     */
    fun getMessage_at(): String? {
        return message_at
    }

    fun setMessage_at(timestamp: String?) {
        this.message_at = timestamp
    }

    fun getAdmin_name(): String? {
        return admin_name
    }

    fun setAdmin_name(adminName: String?) {
        this.admin_name = adminName
    }

    fun getMessage_uuid(): String? {
        return message_uuid
    }

    fun setMessage_uuid(message_uuid: String?) {
        this.message_uuid = message_uuid
    }

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun getOrigin(): String? {
        return origin
    }

    fun setOrigin(origin: String?) {
        this.origin = origin
    }

    fun getInteraction_id(): Int? {
        return interaction_id
    }

    fun setInteraction_id(interaction_id: Int?) {
        this.interaction_id = interaction_id
    }

    /**
     * Can still return null if a caller has set it to null, despite the false default.
     */
    fun getChat_thread_close(): Boolean? {
        return chat_thread_close
    }

    fun setChat_thread_close(chat_thread_close: Boolean?) {
        this.chat_thread_close = chat_thread_close
    }

    fun getChat_type(): String? {
        return chat_type
    }

    fun setChat_type(chat_type: String?) {
        this.chat_type = chat_type
    }

    fun getProduct_url(): String? {
        return product_url
    }

    fun setProduct_url(product_url: String?) {
        this.product_url = product_url
    }

    fun getChat_thread_id(): String? {
        return chat_thread_id
    }

    fun setChat_thread_id(chat_thread_id: String?) {
        this.chat_thread_id = chat_thread_id
    }
}
