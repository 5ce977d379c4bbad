/*
 * Records one answered triage question: answer list, question text and type, chat id and screen
 * title go into a Properties map through the Builder. build() insists that answer and question are
 * present before creating the object, whose toProperties() returns the Builder's map unchanged.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

import java.util.List;

public final class TriageQuestionCompleted extends SerializableProperties {
    private Properties properties;

    private TriageQuestionCompleted(Properties properties) {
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

        public Builder answer(List<String> answer) {
                // The String list passes through TypewriterUtils.serializeList, and the value
                // stored under "answer" is what that call returns, which build() then tests for
                // null.
                List serializedAnswer = TypewriterUtils.serializeList(answer);
                this.properties.putValue("answer", serializedAnswer);
                return this;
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
    
        public TriageQuestionCompleted build() {
            // answer is checked before question, so a builder lacking both reports answer in its
            // exception, and the question check never runs.
            if (properties.get("answer") == null) {
                throw new IllegalArgumentException("TriageQuestionCompleted missing required property: answer");
            }
    
            // Only a null value fails; an empty question string passes, since get returns the
            // stored string.
            if (properties.get("question") == null) {
                throw new IllegalArgumentException("TriageQuestionCompleted missing required property: question");
            }

            // chat_id, question_type and screen_title stay optional, and the built object keeps
            // this Builder's map, so later setter calls change it.
            return new TriageQuestionCompleted(properties);
        }
    }
}
