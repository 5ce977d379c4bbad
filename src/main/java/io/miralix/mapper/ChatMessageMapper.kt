/*
 * Turns chat JSON text into model objects and model objects into JSON, using a new Gson instance
 * on every call. It also reformats chat timestamps for display.
 */
package io.miralix.mapper

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.miralix.helper.LogHelper
import io.miralix.models.chatmessage.ResponseIncoming
import io.miralix.models.chatmessage.ResponseOther
import io.miralix.models.chatmessage.ResponseOutgoing
import io.miralix.models.chatmessage.ResponseReturned
import io.miralix.models.subscription.Subscription
import io.miralix.models.testchat.MessageCustomDeserializer
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

object ChatMessageMapper {

    fun mapIncomingMessage(messageString: String): ResponseIncoming{
        LogHelper.i(" this is the chat message Mapper from chat manager", messageString)
        val deserializer = MessageCustomDeserializer()
        // Registering the custom deserializer makes Gson hand the parsing of ResponseIncoming to
        // it.
        return GsonBuilder().registerTypeAdapter(ResponseIncoming::class.java, deserializer)
            .create().fromJson(messageString, ResponseIncoming::class.java)
    }

    fun mapOutgoingMessage(message: ResponseOutgoing): String {
        return GsonBuilder().create().toJson(message)
    }

    fun formatDate(timeString: String) : String{
        val dateParser = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
        val dateFormatter = DateTimeFormat.forPattern("EEE h:mm a")

        // The parse pattern has no zone, so the text is read in the JVM default zone and then
        // shifted to UTC. At UTC+2, a time of 10:00:00.000 prints as 8:00 AM after the short
        // weekday name.
        return dateFormatter.print(DateTime.parse(timeString, dateParser).toDateTime(DateTimeZone.UTC))
    }

    fun mapSubscription(subscription: Subscription) : String{
        return GsonBuilder().create().toJson(subscription)
    }

    fun mapIncomingOtherMessage(text: String): ResponseOther {
        return Gson().fromJson(text, ResponseOther::class.java)
    }

    fun mapReturnedMessages(text: String): ResponseReturned {
        return Gson().fromJson(text, ResponseReturned::class.java)
    }
}
