package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * Will track when the user performs an action that results in Create Pet Profile Success.
 */
public final class CreatePetProfileClicked extends SerializableProperties {

  private Properties properties;

  private CreatePetProfileClicked(Properties properties) {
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
     * Value stored under an empty property key
     */
    public Builder emptyIdentifier(Object emptyIdentifier) {
      // Accepts any Object, so no type is enforced on this value.
      properties.putValue("", emptyIdentifier);
      return this;
    }

    /**
     * Nothing is required, so build() never throws.
     */
    public CreatePetProfileClicked build() {

      return new CreatePetProfileClicked(properties);
    }
  }
}
