/*
 * Plain mutable holder for one message's display values, all defaulting to null.
 */
package io.miralix.models.chatmessage

data class MessageData(var message : String? = null,
                   var direction : String? = null,
                   var type: String? = null,
                   var timeStamp : String? = null,
                   var productURL: String? = null)
