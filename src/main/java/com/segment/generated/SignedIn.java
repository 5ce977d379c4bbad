/*
 * Collects sign-in event properties (clinic id, contact details, username and a nested context)
 * into one Properties map through a fluent Builder. build() checks nothing, so any subset of
 * fields, even none, is accepted, and the built object returns the builder's own map from
 * toProperties().
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class SignedIn extends SerializableProperties {
    private Properties properties;

    private SignedIn(Properties properties) {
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

        public Builder clinicId(String clinicId) {
                this.properties.putValue("clinic_id", clinicId);
                return this;
            }
    
        public Builder context(Context context) {
                // A non-null Context is turned into its own Properties before storing, so the
                // outer map nests a map rather than the Context object; a null argument still
                // writes the "context" key, with a null value.
                if (context != null) {
                    this.properties.putValue("context", context.toProperties());
                } else {
                    this.properties.putValue("context", context);
                }
                return this;
            }
    
        public Builder email(String email) {
                this.properties.putValue("email", email);
                return this;
            }
    
        public Builder phone(String phone) {
                this.properties.putValue("phone", phone);
                return this;
            }
    
        public Builder username(String username) {
                this.properties.putValue("username", username);
                return this;
            }
    
        /**
         * The same map instance passes to the new object, so later setter calls on this Builder
         * change what an already built SignedIn reports.
         */
        public SignedIn build() {
            return new SignedIn(properties);
        }
    }
}
