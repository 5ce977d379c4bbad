// Stand-in for the Smooch chat SDK (its service can't be reached): outcome of a logout (the app only receives it through its delegate).
package io.smooch.core;

public enum LogoutResult {
    SUCCESS, ERROR
}
