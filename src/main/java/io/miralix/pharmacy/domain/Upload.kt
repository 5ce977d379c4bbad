/*
 * Converts local file uploads into multipart form parts, one part per file, in list order.
 */
package io.miralix.pharmacy.domain

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

data class Upload(val type: UploadType, val path: String, val name: String? = null)

fun List<Upload>.toMultipartRequest(): List<MultipartBody.Part> =
    this.mapIndexed { index, upload ->
        val file = File(upload.path)
        val requestFile = file.asRequestBody(
            (if (upload.type == UploadType.PIC) "image/*" else "application/*").toMediaTypeOrNull()
        )
        /**
         * The index keeps part names distinct; for example, the third upload becomes field
         * pet_prescription_2 with filename file_2.
         */
        MultipartBody.Part.createFormData(
            "pet_prescription_$index",
            "file_$index",
            requestFile
        )
    }
