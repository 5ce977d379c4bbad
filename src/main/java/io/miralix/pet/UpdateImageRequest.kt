/*
 * Holds the single image file used for a profile picture update.
 */
package io.miralix.pet

import java.io.File

data class UpdateImageRequest(val profile_picture_file: File)
