/*
 * Collects product view properties in a Properties map using a chained Builder, with the same
 * setters and value types as ProductAdded except clinicId, funnel and screenTitle. Each setter
 * replaces any earlier value for its key and returns the builder. build requires price and
 * product_id before wrapping the builder's map, which toProperties returns unchanged.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class ProductViewed extends SerializableProperties {
  private Properties properties;

  private ProductViewed(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      /**
       * The builder's map becomes the built object's map directly, so reusing a builder after
       * build changes earlier instances too.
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
      
      public Builder imageUrl(String imageUrl) {
          properties.putValue("image_url", imageUrl);
          return this;
      }
      
      public Builder name(String name) {
          properties.putValue("name", name);
          return this;
      }
      
      public Builder position(Long position) {
          properties.putValue("position", position);
          return this;
      }
      
      public Builder price(Double price) {
          properties.putValue("price", price);
          return this;
      }
      
      public Builder productId(String productId) {
          properties.putValue("product_id", productId);
          return this;
      }
      
      /**
       * quantity is optional here and has no lower bound; zero or negative Long values are stored
       * as given.
       */
      public Builder quantity(Long quantity) {
          properties.putValue("quantity", quantity);
          return this;
      }
      
      public Builder recommended(Boolean recommended) {
          properties.putValue("recommended", recommended);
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
      

      public ProductViewed build() {
          // A builder that set only product_id fails on this first check with the price message;
          // one that set price but not product_id fails on the next check. Setting either to null
          // fails the same way, because get returns null for a key that holds null.
          if (properties.get("price") == null) {
              throw new IllegalArgumentException("ProductViewed missing required property: price");
          }
          if (properties.get("product_id") == null) {
              throw new IllegalArgumentException("ProductViewed missing required property: product_id");
          }
          return new ProductViewed(properties);
      }
  }
}
