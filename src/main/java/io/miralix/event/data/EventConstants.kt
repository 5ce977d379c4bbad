/*
 * Lists the event kinds the app can report, each with the string it sends as its request value.
 */
package io.miralix.event.data

enum class EventConstants(val requestValue: String) {

    APP_OPEN("app_open");

}
