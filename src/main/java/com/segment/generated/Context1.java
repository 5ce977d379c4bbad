/*
 * Has the same shape as Context: one optional group_id entry in a Properties map, returned as is
 * by toProperties, and a second groupId call replaces the first value because both write one key.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class Context1 extends SerializableProperties {

  private Properties properties;

  private Context1(Properties properties) {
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

    public Builder groupId(String groupId) {
      properties.putValue("group_id", groupId);
      return this;
    }

    public Context1 build() {

      return new Context1(properties);
    }
  }
}
