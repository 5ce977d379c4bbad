/*
 * Wraps a single subscription_sku value in a Properties map through a Builder. build throws
 * IllegalArgumentException when that key is unset or null; otherwise it passes the builder's map
 * to the constructor, and toProperties returns it.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class PaymentInitiated extends SerializableProperties {
  private Properties properties;

  private PaymentInitiated(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      private Properties properties = new Properties();

      
      public Builder subscriptionSku(String subscriptionSku) {
          properties.putValue("subscription_sku", subscriptionSku);
          return this;
      }
      

      public PaymentInitiated build() {
          if (properties.get("subscription_sku") == null) {
              throw new IllegalArgumentException("PaymentInitiated missing required property: subscription_sku");
          }
          return new PaymentInitiated(properties);
      }
  }
}
