package io.miralix.models.documents

import com.google.gson.annotations.SerializedName

/**
 * A PDF to show: a name and the file's URL, from which the viewers load it.
 */
data class Pdf(
    @SerializedName("name") val name: String,
    @SerializedName("file_name") val fileName: String
)
