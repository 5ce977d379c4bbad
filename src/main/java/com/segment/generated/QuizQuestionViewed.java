/*
 * Builds the properties of a viewed quiz question as a Segment Properties map. Each chained
 * Builder setter writes one snake_case key, quiz_step as a Long and all others as Strings. build
 * requires four keys before the private constructor wraps the map, which toProperties returns
 * unchanged. The fbclid, gclid, msclid, url, utm_* and quiz_source, quiz_topic and quiz_type keys
 * may be left unset.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class QuizQuestionViewed extends SerializableProperties{

  private Properties properties;

  private QuizQuestionViewed(Properties properties) {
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

      public Builder fbclid(String fbclid) {
        properties.putValue("fbclid", fbclid);
        return this;
      }

      public Builder gclid(String gclid) {
        properties.putValue("gclid", gclid);
        return this;
      }

      public Builder msclid(String msclid) {
        properties.putValue("msclid", msclid);
        return this;
      }

      public Builder quizId(String quizId) {
        properties.putValue("quiz_id", quizId);
        return this;
      }

      public Builder quizQuestionName(String quizQuestionName) {
        properties.putValue("quiz_question_name", quizQuestionName);
        return this;
      }

      public Builder quizQuestionTitle(String quizQuestionTitle) {
        properties.putValue("quiz_question_title", quizQuestionTitle);
        return this;
      }

      public Builder quizSource(String quizSource) {
        properties.putValue("quiz_source", quizSource);
        return this;
      }

      /**
       * quiz_step is required by build and is held as a Long, while the other values here are
       * Strings.
       */
      public Builder quizStep(Long quizStep) {
        properties.putValue("quiz_step", quizStep);
        return this;
      }

      public Builder quizTopic(String quizTopic) {
        properties.putValue("quiz_topic", quizTopic);
        return this;
      }

      public Builder quizType(String quizType) {
        properties.putValue("quiz_type", quizType);
        return this;
      }

      public Builder url(String url) {
        properties.putValue("url", url);
        return this;
      }

      public Builder utmCampaign(String utmCampaign) {
        properties.putValue("utm_campaign", utmCampaign);
        return this;
      }

      public Builder utmContent(String utmContent) {
        properties.putValue("utm_content", utmContent);
        return this;
      }

      public Builder utmMedium(String utmMedium) {
        properties.putValue("utm_medium", utmMedium);
        return this;
      }

      public Builder utmSource(String utmSource) {
        properties.putValue("utm_source", utmSource);
        return this;
      }

      public Builder utmTerm(String utmTerm) {
        properties.putValue("utm_term", utmTerm);
        return this;
      }

      /**
       * Checks quiz_id, quiz_question_name, quiz_question_title and quiz_step in that order. The
       * first key whose get returns null stops the build with IllegalArgumentException. For
       * example, a builder given only quizId and quizStep fails on quiz_question_name, and a
       * builder with none of the four set reports quiz_id.
       */
      public QuizQuestionViewed build() {
        if (properties.get("quiz_id") == null) {
          throw new IllegalArgumentException("QuizQuestionViewed missing required property: quiz_id");
        }
        if (properties.get("quiz_question_name") == null) {
          throw new IllegalArgumentException("QuizQuestionViewed missing required property: quiz_question_name");
        }
        if (properties.get("quiz_question_title") == null) {
          throw new IllegalArgumentException("QuizQuestionViewed missing required property: quiz_question_title");
        }
        if (properties.get("quiz_step") == null) {
          throw new IllegalArgumentException("QuizQuestionViewed missing required property: quiz_step");
        }

        // The map is shared, not copied, between the builder and this object.
        return new QuizQuestionViewed(properties);
      }
  }
}
