/*
 * Assembles the properties of an annual telehealth purchase: order and pricing figures, contact
 * details, ad click ids, UTM tags and a product list. Each Builder setter writes one entry into a
 * Properties map owned by the Builder and returns the Builder for chaining. build() performs no
 * checks and hands that same map to the private constructor, and toProperties() returns it to
 * whatever sends the event.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

import java.util.List;

public final class TelehealthAnnual extends SerializableProperties {
    /**
     * Assigned once by the constructor and never replaced here; it is the very map the Builder
     * filled, since the constructor stores the reference it is given.
     */
    private Properties properties;

    private TelehealthAnnual(Properties properties) {
        this.properties = properties;
    }

    @Override
    protected Properties toProperties() {
        return properties;
    }

    public static class Builder {
        private Properties properties;

        /**
         * Each Builder starts from an empty map, so keys appear only for setters actually called
         * and unset fields are absent from the map.
         */
        public Builder() {
            this.properties = new Properties();
        }

        /**
         * Calling a setter again for the same key overwrites the earlier entry, so the last call
         * wins.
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
         * Method names map to snake_case keys, e.g. deviceType writes "device_type"; changing a
         * key string here changes the key the event carries, not just the Java name.
         */
        public Builder deviceType(String deviceType) {
                this.properties.putValue("device_type", deviceType);
                return this;
            }
    
        /**
         * Money fields take a boxed Double, so null can be passed; no range or sign check is made
         * and the value is stored as given.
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
    
        public Builder products(List<ProductsItem1> products) {
                // The typed ProductsItem1 list goes through TypewriterUtils.serializeList first,
                // and the map holds whatever that call returns rather than the argument itself.
                List serializedProducts = TypewriterUtils.serializeList(products);
                this.properties.putValue("products", serializedProducts);
                return this;
            }
    
        /**
         * quantity is the only whole-number field here and uses a boxed Long, unlike the Double
         * amounts around it.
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
         * total, subtotal, tax, shipping and discount are stored independently; nothing here
         * computes or cross-checks them, so subtotal 50.0, tax 5.0 and total 0.0 are accepted
         * together.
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
         * No required property is enforced, and the built object shares this Builder's map, so
         * setters called afterwards alter it.
         */
        public TelehealthAnnual build() {
            return new TelehealthAnnual(properties);
        }
    }
}
