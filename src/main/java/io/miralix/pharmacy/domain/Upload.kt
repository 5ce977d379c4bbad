package io.miralix.pharmacy.domain

/**
 * name defaults to null, so type and path alone build an Upload.
 */
data class Upload(val type: UploadType, val path: String, val name: String? = null)
