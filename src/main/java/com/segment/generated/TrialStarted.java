/*
 * Captures a trial start as three string properties: plan name, start date and expiration date,
 * written into one Properties map by the Builder. build() requires none of them and passes the map
 * to the built object, whose toProperties() returns it unchanged.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class TrialStarted extends SerializableProperties {
    private Properties properties;

    private TrialStarted(Properties properties) {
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

        /**
         * Dates are plain Strings stored as given; no format is parsed or checked, and nothing
         * compares the start date with the expiration date.
         */
        public Builder trialExpirationDate(String trialExpirationDate) {
                this.properties.putValue("trial_expiration_date", trialExpirationDate);
                return this;
            }
    
        public Builder trialPlanName(String trialPlanName) {
                this.properties.putValue("trial_plan_name", trialPlanName);
                return this;
            }
    
        public Builder trialStartDate(String trialStartDate) {
                this.properties.putValue("trial_start_date", trialStartDate);
                return this;
            }
    
        /**
         * An empty Builder still builds, and later setter calls reach the built object through the
         * shared map.
         */
        public TrialStarted build() {
            return new TrialStarted(properties);
        }
    }
}
