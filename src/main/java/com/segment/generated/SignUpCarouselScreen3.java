/*
 * Holds a single required "type" entry for this screen's event. The Builder writes it into its own
 * Properties, build() rejects a builder without it, and the built object returns that same map
 * from toProperties().
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class SignUpCarouselScreen3 extends SerializableProperties {
    private Properties properties;

    private SignUpCarouselScreen3(Properties properties) {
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

        public Builder type(String type) {
                this.properties.putValue("type", type);
                return this;
            }
    
        public SignUpCarouselScreen3 build() {
            // This check runs only at build time, so calling type(null), or never calling type,
            // shows up here as an IllegalArgumentException rather than earlier.
            if (properties.get("type") == null) {
                throw new IllegalArgumentException("SignUpCarouselScreen3 missing required property: type");
            }

            return new SignUpCarouselScreen3(properties);
        }
    }
}
