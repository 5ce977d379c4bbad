/*
 * Carries a nullable String-to-String HashMap named error.
 */
package io.miralix.event

class GetSubscriptionsNoSubscriptionsEvent(val error: HashMap<String, String>?) {
}
