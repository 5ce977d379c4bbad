package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * User successfully created an account.
 */
public final class AccountCreated extends SerializableProperties {
  private Properties properties;

  private AccountCreated(Properties properties) {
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
     * The first name of the account
     *
     */
    public Builder firstName(String firstName) {
      // Keys are snake_case, not the camelCase method names: firstName is stored under first_name
      // and lastName under last_name.
      properties.putValue("first_name", firstName);
      return this;
    }

    /**
     * The first touch type that led to the user account being created.
     *
     */
    public Builder funnel(String funnel) {
      properties.putValue("funnel", funnel);
      return this;
    }

    /**
     * The last name of the account
     *
     */
    public Builder lastName(String lastName) {
      properties.putValue("last_name", lastName);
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

    /**
     * No property is required, so an empty builder still builds, and the event keeps this
     * builder's Properties instance, not a copy.
     */
    public AccountCreated build() {
      return new AccountCreated(properties);
    }
  }
}
