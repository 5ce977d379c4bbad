/*
 * Holds the chat id and screen title for a completed triage in a Properties map filled by a
 * chained Builder; build() requires neither field and toProperties() returns the Builder's own
 * map.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class TriageCompleted extends SerializableProperties {
    private Properties properties;

    private TriageCompleted(Properties properties) {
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
    
        /**
         * An empty Builder still builds, and setters called after this alter the returned object
         * because the map is shared.
         */
        public TriageCompleted build() {
            return new TriageCompleted(properties);
        }
    }
}
