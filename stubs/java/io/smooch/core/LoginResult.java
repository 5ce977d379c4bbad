// Stand-in for the Smooch chat SDK (its service can't be reached): outcome of Smooch.login.
package io.smooch.core;

public enum LoginResult {
    SUCCESS, ERROR
}
