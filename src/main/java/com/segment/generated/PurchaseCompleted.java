/*
 * Builds the properties of a completed purchase as a Segment Properties map. Setters store values
 * under snake_case keys, and build validates the map before the private constructor wraps it. Four
 * keys are required; revenue is the only optional one.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class PurchaseCompleted extends SerializableProperties{

  private Properties properties;

  private PurchaseCompleted(Properties properties) {
    this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

      private Properties properties;
    
      public Builder() {
        properties = new Properties();
      }

      public Builder email(String email) {
        properties.putValue("email", email);
        return this;
      }

      public Builder name(String name) {
        properties.putValue("name", name);
        return this;
      }

      public Builder phone(String phone) {
        properties.putValue("phone", phone);
        return this;
      }

      public Builder revenue(Double revenue) {
        properties.putValue("revenue", revenue);
        return this;
      }

      public Builder subscriptionSku(String subscriptionSku) {
        properties.putValue("subscription_sku", subscriptionSku);
        return this;
      }

      /**
       * Checks the required keys in the order email, name, phone, subscription_sku. It throws
       * IllegalArgumentException naming the first key whose get returns null. For example, a
       * builder given only email and phone fails on name. A setter that was never called leaves
       * its key absent from the fresh map, so it reads as null and is caught here.
       */
      public PurchaseCompleted build() {
        if (properties.get("email") == null) {
          throw new IllegalArgumentException("PurchaseCompleted missing required property: email");
        }
        if (properties.get("name") == null) {
          throw new IllegalArgumentException("PurchaseCompleted missing required property: name");
        }
        if (properties.get("phone") == null) {
          throw new IllegalArgumentException("PurchaseCompleted missing required property: phone");
        }
        if (properties.get("subscription_sku") == null) {
          throw new IllegalArgumentException("PurchaseCompleted missing required property: subscription_sku");
        }

        return new PurchaseCompleted(properties);
      }
  }
}
