/*
 * Records that a triage question was shown: question text, its type, chat id and screen title are
 * put into one Properties map by the Builder. build() requires the question and hands the same map
 * to the built object, which toProperties() returns.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class TriageQuestionViewed extends SerializableProperties {
    private Properties properties;

    private TriageQuestionViewed(Properties properties) {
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
    
        public Builder question(String question) {
                this.properties.putValue("question", question);
                return this;
            }
    
        public Builder questionType(String questionType) {
                this.properties.putValue("question_type", questionType);
                return this;
            }
    
        public Builder screenTitle(String screenTitle) {
                this.properties.putValue("screen_title", screenTitle);
                return this;
            }
    
        /**
         * Only "question" is mandatory; the other three keys may be absent.
         */
        public TriageQuestionViewed build() {
            // A question(null) call stores nothing usable, so it fails this check just like never
            // calling question.
            if (properties.get("question") == null) {
                throw new IllegalArgumentException("TriageQuestionViewed missing required property: question");
            }

            return new TriageQuestionViewed(properties);
        }
    }
}
