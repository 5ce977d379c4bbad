/*
 * Holds the chat id and screen title for the start of a triage in a Properties map filled by a
 * chained Builder; build() checks neither field and the result returns the Builder's own map.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class TriageStarted extends SerializableProperties {
    private Properties properties;

    private TriageStarted(Properties properties) {
        this.properties = properties;
    }

    @Override
    protected Properties toProperties() {
        return properties;
    }

    public static class Builder {
        private Properties properties;

        public Builder() {
            this.properties = new Properties();
        }

        public Builder chatId(String chatId) {
                this.properties.putValue("chat_id", chatId);
                return this;
            }
    
        public Builder screenTitle(String screenTitle) {
                this.properties.putValue("screen_title", screenTitle);
                return this;
            }
    
        public TriageStarted build() {
            // Nothing is required here, and the new object shares this Builder's map rather than a
            // copy.
            return new TriageStarted(properties);
        }
    }
}
