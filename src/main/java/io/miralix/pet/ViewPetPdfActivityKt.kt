/*
 * Intent extra keys for the PDF URL and its title.
 */
package io.miralix.pet

const val PDF_ARG = "Pdf_arg"
const val PDF_TITLE_ARG = "Pdf_title_arg"
