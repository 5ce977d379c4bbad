/*
 * Callback with a single handler for an upsell call-to-action click.
 */
package io.miralix.signup.ui

interface OnUpsellClickListener {
    fun onCtaClick()
}
