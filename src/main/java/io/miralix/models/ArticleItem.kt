/*
 * Holds one article that Gson maps from JSON into read-only properties. Only title and cardImage
 * are declared nullable, publishedAt stays a raw string, and author is a map from string keys to
 * string values.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class ArticleItem(
    @SerializedName("slug")
    val slug: String,
    @SerializedName("published_at")
    val publishedAt: String,
    @SerializedName("category")
    val category :String,
    @SerializedName("subcategory")
    val subcategory: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("keywords")
    val keywords: String,
    @SerializedName("title")
    val title: String?,
    @SerializedName("card_image")
    val cardImage:String? ,
    @SerializedName("author")
    val author:HashMap<String, String>

)
