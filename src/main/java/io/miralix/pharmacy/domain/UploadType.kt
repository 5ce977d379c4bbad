/*
 * Two kinds of upload: a picture or a PDF document.
 */
package io.miralix.pharmacy.domain

enum class UploadType { PIC, PDF }
