/*
 * Builds an event payload for a verified account: the Builder puts optional email and phone values
 * into one Properties map, and build() hands that same map to the event, which toProperties()
 * returns.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * Successful identification of the user
 */
public final class AccountVerified extends SerializableProperties {
  private Properties properties;

  private AccountVerified(Properties properties) {
    // Keeps the builder's map by reference, so setters called on the builder after build() also
    // change this event.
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

    /**
     * Account email
     *
     */
    public Builder email(String email) {
      properties.putValue("email", email);
      return this;
    }

    /**
     * The phone number of the account
     *
     */
    public Builder phone(String phone) {
      properties.putValue("phone", phone);
      return this;
    }

    public AccountVerified build() {
      return new AccountVerified(properties);
    }
  }
}
