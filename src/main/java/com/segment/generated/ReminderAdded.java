/*
 * Gathers the properties of an added reminder into one Segment Properties map, with detail_*,
 * pet_*, recommendation_* and other keys. Each setter of the nested Builder writes one snake_case
 * key. Values are Strings except detail_interval, detail_total_count and recommendation_id, which
 * are Longs, and pet_weight, which is a Double. build requires six of the keys before the private
 * constructor wraps the map. toProperties returns that same map, so a builder reused after build
 * still changes the built object.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class ReminderAdded extends SerializableProperties{

  private Properties properties;

  private ReminderAdded(Properties properties) {
    this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

      private Properties properties;
    
      public Builder() {
        // Each builder gets its own empty map. Keys for setters never called are absent and read
        // as null in build.
        properties = new Properties();
      }

      public Builder detailDatetime(String detailDatetime) {
        properties.putValue("detail_datetime", detailDatetime);
        return this;
      }

      public Builder detailFrequency(String detailFrequency) {
        properties.putValue("detail_frequency", detailFrequency);
        return this;
      }

      public Builder detailId(String detailId) {
        properties.putValue("detail_id", detailId);
        return this;
      }

      public Builder detailInterval(Long detailInterval) {
        properties.putValue("detail_interval", detailInterval);
        return this;
      }

      public Builder detailNotes(String detailNotes) {
        properties.putValue("detail_notes", detailNotes);
        return this;
      }

      public Builder detailTotalCount(Long detailTotalCount) {
        properties.putValue("detail_total_count", detailTotalCount);
        return this;
      }

      public Builder detailType(String detailType) {
        properties.putValue("detail_type", detailType);
        return this;
      }

      public Builder funnel(String funnel) {
        properties.putValue("funnel", funnel);
        return this;
      }

      public Builder petBirthday(String petBirthday) {
        properties.putValue("pet_birthday", petBirthday);
        return this;
      }

      public Builder petBreed(String petBreed) {
        properties.putValue("pet_breed", petBreed);
        return this;
      }

      public Builder petGender(String petGender) {
        properties.putValue("pet_gender", petGender);
        return this;
      }

      /**
       * Writes pet_id_1, with the trailing index, which is the key build checks. No other setter
       * here writes a pet id.
       */
      public Builder petId1(String petId1) {
        properties.putValue("pet_id_1", petId1);
        return this;
      }

      public Builder petType(String petType) {
        properties.putValue("pet_type", petType);
        return this;
      }

      public Builder petWeight(Double petWeight) {
        properties.putValue("pet_weight", petWeight);
        return this;
      }

      public Builder recommendationActionType(String recommendationActionType) {
        properties.putValue("recommendation_action_type", recommendationActionType);
        return this;
      }

      public Builder recommendationCategory(String recommendationCategory) {
        properties.putValue("recommendation_category", recommendationCategory);
        return this;
      }

      public Builder recommendationId(Long recommendationId) {
        properties.putValue("recommendation_id", recommendationId);
        return this;
      }

      public Builder recommendationSourceType(String recommendationSourceType) {
        properties.putValue("recommendation_source_type", recommendationSourceType);
        return this;
      }

      public Builder recommendationTemplateId(String recommendationTemplateId) {
        properties.putValue("recommendation_template_id", recommendationTemplateId);
        return this;
      }

      public Builder recommendationTitle(String recommendationTitle) {
        properties.putValue("recommendation_title", recommendationTitle);
        return this;
      }

      public Builder screenTitle(String screenTitle) {
        properties.putValue("screen_title", screenTitle);
        return this;
      }

      public Builder stateOfResidence(String stateOfResidence) {
        properties.putValue("state_of_residence", stateOfResidence);
        return this;
      }

      /**
       * text is required by build, alongside type and detail_type, which are separate keys.
       */
      public Builder text(String text) {
        properties.putValue("text", text);
        return this;
      }

      /**
       * type is the last key build checks, so a builder missing only this key passes the five
       * earlier checks and still fails.
       */
      public Builder type(String type) {
        properties.putValue("type", type);
        return this;
      }

      public Builder vetId(String vetId) {
        properties.putValue("vet_id", vetId);
        return this;
      }

      /**
       * Checks detail_datetime, detail_id, detail_type, pet_id_1, text and type in that order. It
       * throws IllegalArgumentException for the first key whose get returns null. For example, a
       * builder given detailDatetime, detailId, detailType, petId1 and text but not type fails
       * only on the last check. One missing both detail_id and text reports detail_id. The other
       * 19 keys are optional.
       */
      public ReminderAdded build() {
        if (properties.get("detail_datetime") == null) {
          throw new IllegalArgumentException("ReminderAdded missing required property: detail_datetime");
        }
        if (properties.get("detail_id") == null) {
          throw new IllegalArgumentException("ReminderAdded missing required property: detail_id");
        }
        if (properties.get("detail_type") == null) {
          throw new IllegalArgumentException("ReminderAdded missing required property: detail_type");
        }
        if (properties.get("pet_id_1") == null) {
          throw new IllegalArgumentException("ReminderAdded missing required property: pet_id_1");
        }
        if (properties.get("text") == null) {
          throw new IllegalArgumentException("ReminderAdded missing required property: text");
        }
        if (properties.get("type") == null) {
          throw new IllegalArgumentException("ReminderAdded missing required property: type");
        }

        // The map is stored without copying, so the builder and this object share it.
        return new ReminderAdded(properties);
      }
  }
}
