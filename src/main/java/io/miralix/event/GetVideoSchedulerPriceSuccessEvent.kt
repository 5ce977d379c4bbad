package io.miralix.event

/**
 * Carries a nullable String-to-String HashMap, so readers must handle null.
 */
class GetVideoSchedulerPriceSuccessEvent(val data: HashMap<String, String>?) {
}
