/*
 * Wraps one required "type" value in an analytics property map. The Builder fills a fresh
 * Properties, build() checks that "type" is present, and the private constructor keeps the
 * builder's own map, which toProperties() later returns unchanged.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class SignUpCarouselScreen2 extends SerializableProperties {
    private Properties properties;

    private SignUpCarouselScreen2(Properties properties) {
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
    
        public SignUpCarouselScreen2 build() {
            // A missing key and an explicit type(null) both read back as null here, so either case
            // throws and no instance is created.
            if (properties.get("type") == null) {
                throw new IllegalArgumentException("SignUpCarouselScreen2 missing required property: type");
            }

            return new SignUpCarouselScreen2(properties);
        }
    }
}
