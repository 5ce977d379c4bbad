// Stand-in for the Smooch chat SDK (its service can't be reached): an event in a conversation (typing, conversation added).
package io.smooch.core;

public class ConversationEvent {
    private final ConversationEventType type;

    ConversationEvent(ConversationEventType type) {
        this.type = type;
    }

    public ConversationEventType getType() {
        return type;
    }
}
