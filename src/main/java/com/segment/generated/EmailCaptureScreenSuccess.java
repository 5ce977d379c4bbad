package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * Will track when the user submits a new email address to be captured for sending purposes
 */
public final class EmailCaptureScreenSuccess extends SerializableProperties {

  private Properties properties;

  private EmailCaptureScreenSuccess(Properties properties) {
    this.properties = properties;
  }

  @Override protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

    private Properties properties;

    public Builder() {
      this.properties = new Properties();
    }

    /**
     * The email entered by the user on the email capture screen
     */
    public Builder email(String email) {
      properties.putValue("email", email);
      return this;
    }

    /**
     * The full_name entered by the user on the email capture screen
     */
    public Builder fullName(String fullName) {
      properties.putValue("full_name", fullName);
      return this;
    }

    public EmailCaptureScreenSuccess build() {
      // Both email and full_name must be set, and email is checked first. Only presence is tested,
      // so the address format is not validated and an empty string passes.
      if (properties.get("email") == null) {
          throw new IllegalArgumentException("EmailCaptureScreenSuccess missing required property: email");
      }
      if (properties.get("full_name") == null) {
          throw new IllegalArgumentException("EmailCaptureScreenSuccess missing required property: full_name");
      }
      // The returned event shares the builder's map.
      return new EmailCaptureScreenSuccess(properties);
    }
  }
}
