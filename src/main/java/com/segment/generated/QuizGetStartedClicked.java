/*
 * Wraps a Segment Properties map with optional fbc and fbp entries, filled by the Builder's
 * chained setters and passed unchecked to the private constructor by build, so an empty builder
 * gives an empty map.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class QuizGetStartedClicked extends SerializableProperties{

  private Properties properties;

  private QuizGetStartedClicked(Properties properties) {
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

      public Builder fbc(String fbc) {
        properties.putValue("fbc", fbc);
        return this;
      }

      public Builder fbp(String fbp) {
        properties.putValue("fbp", fbp);
        return this;
      }

      public QuizGetStartedClicked build() {

        return new QuizGetStartedClicked(properties);
      }
  }
}
