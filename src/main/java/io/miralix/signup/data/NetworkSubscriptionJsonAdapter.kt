/*
 * Converts NetworkSubscription to and from a JSON object with nine keys using Moshi's streaming
 * reader and writer. Reading matches each key to an index in a prebuilt options table, reads the
 * value through one of three delegate adapters, and builds the object only after the closing
 * brace, so absent required keys are reported once the whole object is consumed. Writing emits all
 * nine keys in one fixed order. Every key except freeTrialPeriod must be present and non-null.
 */
package io.miralix.signup.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NetworkSubscriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NetworkSubscription>() {
    /**
     * A key's position in this list is the number selectName returns, so the order must match the
     * when branches in fromJson; for example, "price_amount_micros" is index 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId",
        "type",
        "price",
        "price_amount_micros",
        "price_currency_code",
        "title",
        "freeTrialPeriod",
        "subscriptionPeriod",
        "skuDetailsToken")

    /**
     * This single instance serves all eight required string keys, and the callers turn its null
     * results into errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "productId")

    /**
     * The value is a Kotlin Int, so a micros amount must fit in Int range: 79 units is 79,000,000
     * micros and fits, while amounts above about 2,147 units cannot be read.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "price_amount_micros")

    /**
     * Used only for freeTrialPeriod, so a JSON null there is kept as null rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "freeTrialPeriod")

    /**
     * Returns a fixed label naming the adapter and its type; 41 is only the builder's starting
     * capacity.
     */
    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("NetworkSubscription").append(')') }

    /**
     * Throws if the object lacks a required key or gives one a null value, and ignores keys it
     * does not know.
     */
    public override fun fromJson(reader: JsonReader): NetworkSubscription {
        // Each local stays null until its key is read, so a null after the loop means the key
        // never appeared.
        var productId: String? = null
        var type: String? = null
        var price: String? = null
        var price_amount_micros: Int? = null
        var price_currency_code: String? = null
        var title: String? = null
        var freeTrialPeriod: String? = null
        var subscriptionPeriod: String? = null
        var skuDetailsToken: String? = null
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // selectName returns the index of the matching options entry, or -1 for a name not in
            // the table.
            when (reader.selectName(options)) {
                0 -> {
                    productId = stringAdapter.fromJson(reader)
                    // An explicit JSON null raises unexpectedNull here, which is a different error
                    // from the missingProperty raised later for an absent key.
                    if (productId == null) throw Util.unexpectedNull("productId", "productId", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) throw Util.unexpectedNull("type", "type", reader)
                }
                2 -> {
                    price = stringAdapter.fromJson(reader)
                    if (price == null) throw Util.unexpectedNull("price", "price", reader)
                }
                // This elvis form behaves the same as the if-then-throw blocks used for the other
                // keys.
                3 -> price_amount_micros = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("price_amount_micros", "price_amount_micros",
                        reader)
                4 -> {
                    price_currency_code = stringAdapter.fromJson(reader)
                    if (price_currency_code == null)
                        throw Util.unexpectedNull("price_currency_code", "price_currency_code",
                        reader)
                }
                5 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                // No null check, because freeTrialPeriod is the one optional field.
                6 -> freeTrialPeriod = nullableStringAdapter.fromJson(reader)
                7 -> {
                    subscriptionPeriod = stringAdapter.fromJson(reader)
                    if (subscriptionPeriod == null) throw Util.unexpectedNull("subscriptionPeriod",
                        "subscriptionPeriod", reader)
                }
                8 -> {
                    skuDetailsToken = stringAdapter.fromJson(reader)
                    if (skuDetailsToken == null) throw Util.unexpectedNull("skuDetailsToken",
                        "skuDetailsToken", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown key's value must also be consumed, or the next hasNext and
                    // selectName call would read that value as if it were a name.
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the object is built, so any error for a missing key
        // points past the whole object.
        reader.endObject()
        // Each required local is checked here against the case where its key never appeared;
        // freeTrialPeriod is passed through as it is.
        return NetworkSubscription(
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            price_amount_micros = price_amount_micros ?:
                    throw Util.missingProperty("price_amount_micros", "price_amount_micros", reader),
            price_currency_code = price_currency_code ?:
                    throw Util.missingProperty("price_currency_code", "price_currency_code", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            freeTrialPeriod = freeTrialPeriod,
            subscriptionPeriod = subscriptionPeriod ?: throw Util.missingProperty("subscriptionPeriod",
                "subscriptionPeriod", reader),
            skuDetailsToken = skuDetailsToken ?: throw Util.missingProperty("skuDetailsToken",
                "skuDetailsToken", reader)
        )
    }

    /**
     * A null value is rejected, and the exception message tells the caller to wrap the adapter
     * with nullSafe() for nullable values.
     */
    public override fun toJson(writer: JsonWriter, value_: NetworkSubscription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order as the options table, and the key strings match
        // it exactly, so fromJson can read back what this writes.
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("price_amount_micros")
        intAdapter.toJson(writer, value_.price_amount_micros)
        writer.name("price_currency_code")
        stringAdapter.toJson(writer, value_.price_currency_code)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("freeTrialPeriod")
        nullableStringAdapter.toJson(writer, value_.freeTrialPeriod)
        writer.name("subscriptionPeriod")
        stringAdapter.toJson(writer, value_.subscriptionPeriod)
        writer.name("skuDetailsToken")
        stringAdapter.toJson(writer, value_.skuDetailsToken)
        writer.endObject()
    }
}
