/*
 * Assembles the properties of a monthly telehealth purchase with the same field set as the annual
 * variant: pricing amounts, quantity, contact details, click ids, UTM tags and products typed as
 * ProductsItem2. The Builder owns a Properties map, each setter puts one key into it and returns
 * the Builder, and build() passes that map unchecked to the private constructor. toProperties()
 * then returns the map exactly as the Builder left it.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

import java.util.List;

public final class TelehealthMonthly extends SerializableProperties {
    /**
     * Set only by the constructor from the Builder's map, with no copy taken, so builder and built
     * object see the same entries.
     */
    private Properties properties;

    private TelehealthMonthly(Properties properties) {
        this.properties = properties;
    }

    @Override
    protected Properties toProperties() {
        return properties;
    }

    public static class Builder {
        private Properties properties;

        /**
         * A fresh empty Properties per Builder means two builders never share state, while the
         * setters of one builder all write to the same map.
         */
        public Builder() {
            this.properties = new Properties();
        }

        /**
         * Every setter follows one shape: put under a fixed key, return this; a repeated call
         * replaces the previous value for that key.
         */
        public Builder affiliation(String affiliation) {
                this.properties.putValue("affiliation", affiliation);
                return this;
            }
    
        public Builder coupon(String coupon) {
                this.properties.putValue("coupon", coupon);
                return this;
            }
    
        public Builder currency(String currency) {
                this.properties.putValue("currency", currency);
                return this;
            }
    
        /**
         * Keys are snake_case strings fixed in each setter, e.g. utmCampaign writes
         * "utm_campaign", and they must match what the event consumer expects.
         */
        public Builder deviceType(String deviceType) {
                this.properties.putValue("device_type", deviceType);
                return this;
            }
    
        /**
         * Boxed Double allows null; no sign, range or currency-precision check is applied to any
         * amount.
         */
        public Builder discount(Double discount) {
                this.properties.putValue("discount", discount);
                return this;
            }
    
        public Builder email(String email) {
                this.properties.putValue("email", email);
                return this;
            }
    
        public Builder fbclid(String fbclid) {
                this.properties.putValue("fbclid", fbclid);
                return this;
            }
    
        public Builder gclid(String gclid) {
                this.properties.putValue("gclid", gclid);
                return this;
            }
    
        public Builder msclid(String msclid) {
                this.properties.putValue("msclid", msclid);
                return this;
            }
    
        public Builder orderId(String orderId) {
                this.properties.putValue("order_id", orderId);
                return this;
            }
    
        public Builder phone(String phone) {
                this.properties.putValue("phone", phone);
                return this;
            }
    
        public Builder platform(String platform) {
                this.properties.putValue("platform", platform);
                return this;
            }
    
        public Builder products(List<ProductsItem2> products) {
                // The ProductsItem2 list is converted by TypewriterUtils.serializeList, and the
                // result of that call, not the caller's list, is what gets stored under
                // "products".
                List serializedProducts = TypewriterUtils.serializeList(products);
                this.properties.putValue("products", serializedProducts);
                return this;
            }
    
        /**
         * Quantity uses a boxed Long while the monetary fields use Double, so whole counts and
         * amounts keep different types in the map.
         */
        public Builder quantity(Long quantity) {
                this.properties.putValue("quantity", quantity);
                return this;
            }
    
        public Builder revenue(Double revenue) {
                this.properties.putValue("revenue", revenue);
                return this;
            }
    
        public Builder shipping(Double shipping) {
                this.properties.putValue("shipping", shipping);
                return this;
            }
    
        public Builder sourceName(String sourceName) {
                this.properties.putValue("source_name", sourceName);
                return this;
            }
    
        public Builder subtotal(Double subtotal) {
                this.properties.putValue("subtotal", subtotal);
                return this;
            }
    
        public Builder tax(Double tax) {
                this.properties.putValue("tax", tax);
                return this;
            }
    
        /**
         * No amount is derived from the others, so a total of 0.0 next to a subtotal of 50.0 is
         * stored without complaint.
         */
        public Builder total(Double total) {
                this.properties.putValue("total", total);
                return this;
            }
    
        public Builder utmCampaign(String utmCampaign) {
                this.properties.putValue("utm_campaign", utmCampaign);
                return this;
            }
    
        public Builder utmContent(String utmContent) {
                this.properties.putValue("utm_content", utmContent);
                return this;
            }
    
        public Builder utmMedium(String utmMedium) {
                this.properties.putValue("utm_medium", utmMedium);
                return this;
            }
    
        public Builder utmSource(String utmSource) {
                this.properties.putValue("utm_source", utmSource);
                return this;
            }
    
        public Builder utmTerm(String utmTerm) {
                this.properties.putValue("utm_term", utmTerm);
                return this;
            }
    
        /**
         * build() accepts an empty builder, and the new object holds this Builder's map itself, so
         * later setter calls still change it.
         */
        public TelehealthMonthly build() {
            return new TelehealthMonthly(properties);
        }
    }
}
