// Stand-in for the Smooch chat SDK (its service can't be reached): outcome of Smooch.init.
package io.smooch.core;

public enum InitializationStatus {
    SUCCESS, ERROR
}
