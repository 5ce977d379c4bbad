// Stand-in for the Smooch chat SDK (its service can't be reached): delivery state of a message the user sends.
package io.smooch.core;

public enum MessageUploadStatus {
    UNSENT, FAILED, SENT, NOT_USER_MESSAGE
}
