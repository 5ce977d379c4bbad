/*
 * Builds the properties of a sign-out event from an optional username and a nested Context1. Both
 * go into one Properties map that the built object returns unchanged, and build() enforces no
 * required field.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class SignedOut extends SerializableProperties {
    private Properties properties;

    private SignedOut(Properties properties) {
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

        public Builder context(Context1 context) {
                // Context1 is converted through its own toProperties() so a nested map is stored;
                // a null argument is written under "context" as is.
                if (context != null) {
                    this.properties.putValue("context", context.toProperties());
                } else {
                    this.properties.putValue("context", context);
                }
                return this;
            }
    
        public Builder username(String username) {
                this.properties.putValue("username", username);
                return this;
            }
    
        public SignedOut build() {
            return new SignedOut(properties);
        }
    }
}
