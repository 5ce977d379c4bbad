package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * The user clicked on an 'Academy Article' component.
 */
public final class AcademyArticleClick extends SerializableProperties {
  private Properties properties;

  /**
   * Keeps the builder's own Properties instance, so setter calls on the builder after build() also
   * change this event.
   */
  private AcademyArticleClick(Properties properties) {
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
     * The display name of the content item.
     *
     * <ul>
     *   <li>Display name of an article or segment call-to-action.
     *   <li>CTA names are not required to be unique across the app, but are expected to be
     *       descriptive.
     *       <ul>
     *         <li>For example, "Pet Parent's Guide to Chinchillas" or "View on Amazon".
     *       </ul>
     * </ul>
     *
     * <p>Required: {@link #build()} throws if it is not set.
     */
    public Builder name(String name) {
      properties.putValue("name", name);
      return this;
    }

    public AcademyArticleClick build() {
      // A null name fails this check the same as an unset one, and a later name() call replaces an
      // earlier value.
      if (properties.get("name") == null) {
        throw new IllegalArgumentException("AcademyArticleClick missing required property: name");
      }
      return new AcademyArticleClick(properties);
    }
  }
}
