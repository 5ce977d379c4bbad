package io.miralix.event

/**
 * Marker class with an empty body and no state.
 */
class ConnectedWS{

}
