/*
 * Describes a product entry with the same fourteen optional setters, keys and value types as
 * ProductsItem1, kept in a Properties map by a chained Builder. Each setter overwrites any earlier
 * value for its key. build runs no checks and gives the builder's map, without a copy, to the
 * private constructor, and toProperties returns it.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class ProductsItem2 extends SerializableProperties {
  private Properties properties;

  private ProductsItem2(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      /**
       * Shared between the builder and the built ProductsItem2, so changes made through the
       * builder after build show up in that item.
       */
      private Properties properties = new Properties();

      
      public Builder brand(String brand) {
          properties.putValue("brand", brand);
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
      
      /**
       * Any Long is accepted, including zero or negative values; nothing here requires frequency
       * to be set.
       */
      public Builder frequency(Long frequency) {
          properties.putValue("frequency", frequency);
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
      
      public Builder price(Double price) {
          properties.putValue("price", price);
          return this;
      }
      
      public Builder productId(String productId) {
          properties.putValue("product_id", productId);
          return this;
      }
      
      /**
       * quantity, price and frequency accept null and store it as given, since build never
       * inspects them.
       */
      public Builder quantity(Long quantity) {
          properties.putValue("quantity", quantity);
          return this;
      }
      
      public Builder sku(String sku) {
          properties.putValue("sku", sku);
          return this;
      }
      
      public Builder subscriptionStart(Boolean subscriptionStart) {
          properties.putValue("subscription_start", subscriptionStart);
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
      
      public Builder viewName(String viewName) {
          properties.putValue("view_name", viewName);
          return this;
      }
      

      public ProductsItem2 build() {
          return new ProductsItem2(properties);
      }
  }
}
