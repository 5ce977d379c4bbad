// Stand-in for the Smooch chat SDK (its service can't be reached): kind of a conversation event (the app compares the names).
package io.smooch.core;

public enum ConversationEventType {
    TYPING_START, TYPING_STOP, CONVERSATION_ADDED
}
