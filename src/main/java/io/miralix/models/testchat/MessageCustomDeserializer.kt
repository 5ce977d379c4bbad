/*
 * Builds a ResponseIncoming from chat JSON by reading fields by hand: the "identifier" object
 * supplies the channel, and the "message" object supplies type, text or product URL, timestamp,
 * admin name, UUID and metadata flags. Each optional field is set only when its key exists, and a
 * JSON null becomes a fallback such as an empty string, "text", null or false. The input must be
 * an object holding "identifier" and "message" objects and a "message_at" value, since those are
 * read without presence checks.
 */
package io.miralix.models.testchat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.miralix.helper.LogHelper
import io.miralix.models.chatmessage.Identifier
import io.miralix.models.chatmessage.Message
import io.miralix.models.chatmessage.ProductData
import io.miralix.models.chatmessage.ResponseIncoming
import java.lang.reflect.Type

class MessageCustomDeserializer : JsonDeserializer<ResponseIncoming> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ResponseIncoming {
        val responseIncoming = ResponseIncoming()
        // Fails with an exception when json is null or is not a JSON object.
        val jsonObject = json as JsonObject
        val identifierObject = jsonObject.getAsJsonObject("identifier")
        val identifier = Identifier()
        // Attached before it is filled; the channel written below lands on this same instance.
        responseIncoming.identifier = identifier
        LogHelper.i(" this is the the json object from chat message mapper", jsonObject.toString())
        if (identifierObject.has("channel")) {
            val channelJson = identifierObject["channel"]
            if (channelJson.isJsonNull) identifier.channel = "" else identifier.channel =
                channelJson.asString
        }
        val message = Message()
        val messageObject = jsonObject.getAsJsonObject("message")
        LogHelper.i(" this is the message", messageObject.toString())
        if (messageObject.has("type")) {
            val messageTypeJson = messageObject["type"]
            if (messageTypeJson.isJsonNull) message.setType("text") else message.setType(
                messageTypeJson.asString)
        }
        // Matches case-insensitively, so "Product" also takes this branch, where the inner
        // "message" is read as a nested object rather than as text.
        if (message.getType().equals("product", false)) {
            val productData = ProductData()
            val productMessageObject = messageObject.getAsJsonObject("message")
            if (productMessageObject.has("product_url")) {
                val productUrlJson = productMessageObject["product_url"]
                if (productUrlJson.isJsonNull) productData.productUrl = "" else productData.productUrl =
                    productUrlJson.asString
            }
            if (productMessageObject.has("image_url")) {
                val imageUrlJson = productMessageObject["image_url"]
                if (imageUrlJson.isJsonNull) productData.imageUrl = "" else productData.imageUrl =
                    imageUrlJson.asString
            }
            // Product messages carry the product URL in place of text, and their text is set to an
            // empty string.
            message.setProduct_url(productData.productUrl)
            message.setMessage("")
        } else if (messageObject.has("message")) {
            val messageJson = messageObject["message"]
            if (messageJson.isJsonNull) message.setMessage("") else message.setMessage(
                messageJson.asString)
        }
        // Read without a presence check, so a missing or JSON null message_at throws here.
        val messageAtJson = messageObject["message_at"]
        message.setMessage_at(messageAtJson.asString)
        if (messageObject.has("admin_name")) {
            val adminNameJson = messageObject["admin_name"]
            if (adminNameJson.isJsonNull) message.setAdmin_name("") else message.setAdmin_name(
                adminNameJson.asString)
        }
        if (messageObject.has("message_uuid")) {
            val messageUUIDJson = messageObject["message_uuid"]
            if (messageUUIDJson.isJsonNull) message.setMessage_uuid("") else message.setMessage_uuid(
                messageUUIDJson.asString)
        }
        if (messageObject.has("metadata")) {
            val metaJson = messageObject["metadata"]
            // A null metadata value is skipped entirely, leaving the interaction id and the thread
            // flag unset.
            if (!metaJson.isJsonNull) {
                val metaData = messageObject.getAsJsonObject("metadata")
                if (metaData.has("interaction_id")) {
                    val interactionIdJson = metaData["interaction_id"]
                    // Read as an int, so a non-numeric value throws.
                    if (interactionIdJson.isJsonNull) message.setInteraction_id(
                        null) else message.setInteraction_id(interactionIdJson.asInt)
                }
                if (metaData.has("chat_thread_closed")) {
                    val chatThreadClosedJson = metaData["chat_thread_closed"]
                    // A null flag is treated as a thread that is not closed.
                    if (chatThreadClosedJson.isJsonNull) message.setChat_thread_close(
                        false) else message.setChat_thread_close(chatThreadClosedJson.asBoolean)
                }
            }
        }
        responseIncoming.message = message
        return responseIncoming
    }
}
