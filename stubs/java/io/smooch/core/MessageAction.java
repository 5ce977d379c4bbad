// Stand-in for the Smooch chat SDK (its service can't be reached): a reply button attached to a received message.
package io.smooch.core;

import java.util.Map;

public class MessageAction {
    private final String text;
    private final String payload;
    private final Map<String, Object> metadata;

    MessageAction(String text, String payload, Map<String, Object> metadata) {
        this.text = text;
        this.payload = payload;
        this.metadata = metadata;
    }

    public String getText() {
        return text;
    }

    public String getPayload() {
        return payload;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }
}
