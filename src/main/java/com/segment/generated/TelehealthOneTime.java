/*
 * Assembles the properties of a one-time telehealth purchase: pricing amounts plus a separate
 * value field, contact details, click ids, UTM tags and a ProductsItem3 list. The Builder writes
 * each field into one Properties map and returns itself for chaining. build() checks nothing and
 * passes that map to the private constructor, and toProperties() returns it as is.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

import java.util.List;

public final class TelehealthOneTime extends SerializableProperties {
    private Properties properties;

    /**
     * The constructor keeps the reference it receives, so the object's properties are the
     * Builder's map, not a snapshot.
     */
    private TelehealthOneTime(Properties properties) {
        this.properties = properties;
    }

    @Override
    protected Properties toProperties() {
        return properties;
    }

    public static class Builder {
        private Properties properties;

        /**
         * Starting empty means only the setters actually called produce keys.
         */
        public Builder() {
            this.properties = new Properties();
        }

        /**
         * A second call with the same setter overwrites the earlier value under that key.
         */
        public Builder coupon(String coupon) {
                this.properties.putValue("coupon", coupon);
                return this;
            }
    
        /**
         * Amounts take boxed Double, so null is allowed, and nothing checks sign or range.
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
    
        /**
         * Keys are snake_case, e.g. orderId writes "order_id"; the key string, not the method
         * name, is what the event carries.
         */
        public Builder orderId(String orderId) {
                this.properties.putValue("order_id", orderId);
                return this;
            }
    
        public Builder phone(String phone) {
                this.properties.putValue("phone", phone);
                return this;
            }
    
        public Builder products(List<ProductsItem3> products) {
                // Products are run through TypewriterUtils.serializeList and the map stores what
                // that call returns.
                List serializedProducts = TypewriterUtils.serializeList(products);
                this.properties.putValue("products", serializedProducts);
                return this;
            }
    
        public Builder revenue(Double revenue) {
                this.properties.putValue("revenue", revenue);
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
         * total is stored independently of subtotal, tax and discount; nothing here adds them up
         * or compares them.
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
         * value is stored under its own key and is not derived from revenue or total.
         */
        public Builder value(Double value) {
                this.properties.putValue("value", value);
                return this;
            }
    
        /**
         * No required property is enforced, and the built object shares this Builder's map, so
         * later setter calls change it.
         */
        public TelehealthOneTime build() {
            return new TelehealthOneTime(properties);
        }
    }
}
