/*
 * Assembles order completion properties in a Properties map through a chained Builder. Scalar
 * setters store strings, Doubles and Longs as given. campaign stores the Campaign's own map, and
 * products stores the TypewriterUtils.serializeList output for a list of ProductsItem, each of
 * which has passed its own build checks. build insists only on products and then wraps the
 * builder's map, which toProperties returns.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

import java.util.List;

public final class OrderCompleted extends SerializableProperties {
  private Properties properties;

  private OrderCompleted(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      private Properties properties = new Properties();

      
      public Builder affiliation(String affiliation) {
          properties.putValue("affiliation", affiliation);
          return this;
      }
      
      public Builder campaign(Campaign campaign) {
          // A null campaign is stored as a null value rather than dereferenced, which avoids a
          // NullPointerException from toProperties.
          if (campaign != null) {
              properties.putValue("campaign", campaign.toProperties());
          } else {
              properties.putValue("campaign", campaign);            
          }
          return this;
      }
      
      public Builder clinicId(String clinicId) {
          properties.putValue("clinic_id", clinicId);
          return this;
      }
      
      public Builder coupon(String coupon) {
          properties.putValue("coupon", coupon);
          return this;
      }
      
      public Builder currency(String currency) {
          properties.putValue("currency", currency);
          return this;
      }
      
      /**
       * Monetary fields such as discount, shipping, tax and total are Double with no rounding or
       * range check, so negative values are stored unchanged.
       */
      public Builder discount(Double discount) {
          properties.putValue("discount", discount);
          return this;
      }
      
      public Builder fbc(String fbc) {
          properties.putValue("fbc", fbc);
          return this;
      }
      
      public Builder fbp(String fbp) {
          properties.putValue("fbp", fbp);
          return this;
      }
      
      public Builder orderId(String orderId) {
          properties.putValue("order_id", orderId);
          return this;
      }
      
      /**
       * partner_id is a Long, unlike the string IDs such as order_id and clinic_id.
       */
      public Builder partnerId(Long partnerId) {
          properties.putValue("partner_id", partnerId);
          return this;
      }
      
      public Builder partnerName(String partnerName) {
          properties.putValue("partner_name", partnerName);
          return this;
      }
      
      public Builder partnerType(String partnerType) {
          properties.putValue("partner_type", partnerType);
          return this;
      }
      
      public Builder products(List<ProductsItem> products) {
          List<?> productsSerializedList = TypewriterUtils.serializeList(products);
          properties.putValue("products", productsSerializedList);
          return this;
      }
      
      public Builder quantity(Long quantity) {
          properties.putValue("quantity", quantity);
          return this;
      }
      
      public Builder shipping(Double shipping) {
          properties.putValue("shipping", shipping);
          return this;
      }
      
      public Builder tax(Double tax) {
          properties.putValue("tax", tax);
          return this;
      }
      
      public Builder total(Double total) {
          properties.putValue("total", total);
          return this;
      }
      

      public OrderCompleted build() {
          // Only products is checked, so an order with no order_id or total still builds. A
          // products key that explicitly holds null also fails here, because get returns null.
          if (properties.get("products") == null) {
              throw new IllegalArgumentException("OrderCompleted missing required property: products");
          }
          return new OrderCompleted(properties);
      }
  }
}
