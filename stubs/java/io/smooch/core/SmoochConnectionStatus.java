// Stand-in for the Smooch chat SDK (its service can't be reached): state of the connection to the chat service.
package io.smooch.core;

public enum SmoochConnectionStatus {
    CONNECTED, CONNECTING, DISCONNECTED
}
