/*
 * Describes one product entry, used as the element type of the products list that OrderCompleted
 * serializes. A chained Builder writes each value under a fixed key into its Properties map. build
 * checks four required keys before wrapping that map, and toProperties returns it.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class ProductsItem extends SerializableProperties {
  private Properties properties;

  private ProductsItem(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      /**
       * Handed to the built ProductsItem without a copy, so setter calls after build change that
       * item's map as well.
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
       * frequency is a Long and is required by build, unlike in ProductsItem1 and ProductsItem2,
       * where it is optional.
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
      
      public Builder planType(String planType) {
          properties.putValue("plan_type", planType);
          return this;
      }
      
      /**
       * position takes a String here, whereas ProductAdded and ProductViewed take a Long for the
       * same key.
       */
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
      
      /**
       * recommendation_id and plan_type are not among the ProductsItem1 or ProductsItem2 setters.
       */
      public Builder recommendationId(String recommendationId) {
          properties.putValue("recommendation_id", recommendationId);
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
      

      public ProductsItem build() {
          // Required keys are checked in the order frequency, name, quantity, sku; price and
          // product_id are optional. For example, an item with name, quantity and sku but no
          // frequency fails with the frequency message, while a quantity of 0L passes, since only
          // null is rejected.
          if (properties.get("frequency") == null) {
              throw new IllegalArgumentException("ProductsItem missing required property: frequency");
          }
          if (properties.get("name") == null) {
              throw new IllegalArgumentException("ProductsItem missing required property: name");
          }
          if (properties.get("quantity") == null) {
              throw new IllegalArgumentException("ProductsItem missing required property: quantity");
          }
          if (properties.get("sku") == null) {
              throw new IllegalArgumentException("ProductsItem missing required property: sku");
          }
          return new ProductsItem(properties);
      }
  }
}
