/*
 * Wraps one product entry as a Segment Properties map, filled through the nested Builder. Each
 * setter writes one snake_case key into the builder's map and returns the builder for chaining.
 * build hands that same map to the private constructor. No key is required, so build never throws
 * and an untouched builder yields an empty map. toProperties returns the stored map as is, which
 * is how the SerializableProperties contract is met.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class ProductsItem3 extends SerializableProperties{

  /**
   * Holds the builder's map by reference, because the constructor only assigns it. Setter calls
   * made on the same builder after build still show up here.
   */
  private Properties properties;

  private ProductsItem3(Properties properties) {
    this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

      private Properties properties;
    
      /**
       * Each builder starts with its own fresh, empty map, so two builders never share entries.
       */
      public Builder() {
        properties = new Properties();
      }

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

      public Builder position(String position) {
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

      public ProductsItem3 build() {

        return new ProductsItem3(properties);
      }
  }
}
