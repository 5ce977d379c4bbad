/*
 * Builds the property map for a product added event through a chained Builder. Each setter stores
 * its argument under one snake_case key: strings for identifiers and text, Long for position and
 * quantity, Double for price and Boolean for recommended. build requires price and product_id,
 * then hands the builder's own map to the private constructor. toProperties returns that map for
 * serialization.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class ProductAdded extends SerializableProperties {
  private Properties properties;

  private ProductAdded(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      /**
       * Filled in place by each setter and never copied, so the built ProductAdded and its builder
       * share one map.
       */
      private Properties properties = new Properties();

      
      public Builder brand(String brand) {
          properties.putValue("brand", brand);
          return this;
      }
      
      public Builder cartId(String cartId) {
          properties.putValue("cart_id", cartId);
          return this;
      }
      
      public Builder category(String category) {
          properties.putValue("category", category);
          return this;
      }
      
      /**
       * clinic_id, funnel and screen_title are keys this event has that ProductViewed lacks.
       */
      public Builder clinicId(String clinicId) {
          properties.putValue("clinic_id", clinicId);
          return this;
      }
      
      public Builder coupon(String coupon) {
          properties.putValue("coupon", coupon);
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
      
      public Builder funnel(String funnel) {
          properties.putValue("funnel", funnel);
          return this;
      }
      
      public Builder imageUrl(String imageUrl) {
          properties.putValue("image_url", imageUrl);
          return this;
      }
      
      public Builder name(String name) {
          properties.putValue("name", name);
          return this;
      }
      
      /**
       * position is a Long here, while ProductsItem stores position as a String.
       */
      public Builder position(Long position) {
          properties.putValue("position", position);
          return this;
      }
      
      /**
       * Any Double is accepted, including zero or negative values; only a null or missing price
       * makes build fail.
       */
      public Builder price(Double price) {
          properties.putValue("price", price);
          return this;
      }
      
      public Builder productId(String productId) {
          properties.putValue("product_id", productId);
          return this;
      }
      
      public Builder quantity(Long quantity) {
          properties.putValue("quantity", quantity);
          return this;
      }
      
      public Builder recommended(Boolean recommended) {
          properties.putValue("recommended", recommended);
          return this;
      }
      
      public Builder screenTitle(String screenTitle) {
          properties.putValue("screen_title", screenTitle);
          return this;
      }
      
      public Builder sku(String sku) {
          properties.putValue("sku", sku);
          return this;
      }
      
      public Builder subcategory(String subcategory) {
          properties.putValue("subcategory", subcategory);
          return this;
      }
      
      public Builder url(String url) {
          properties.putValue("url", url);
          return this;
      }
      
      public Builder variant(String variant) {
          properties.putValue("variant", variant);
          return this;
      }
      

      public ProductAdded build() {
          // Price is checked before product_id, so a builder missing both reports price. For
          // example, a builder with product_id set and price(null) throws the price message,
          // because get returns null for a key that holds null.
          if (properties.get("price") == null) {
              throw new IllegalArgumentException("ProductAdded missing required property: price");
          }
          if (properties.get("product_id") == null) {
              throw new IllegalArgumentException("ProductAdded missing required property: product_id");
          }
          return new ProductAdded(properties);
      }
  }
}
