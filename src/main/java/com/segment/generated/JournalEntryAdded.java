/*
 * Assembles the properties of a journal entry event into one Properties map through a chained
 * Builder. Plain setters store their argument under a fixed snake_case key. detailAmount stores
 * the nested object's own map, and detailType stores the output of TypewriterUtils.serializeList.
 * build checks four required keys before handing the builder's map, uncopied, to the private
 * constructor, and toProperties then returns that map for serialization.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

import java.util.List;

public final class JournalEntryAdded extends SerializableProperties {
  private Properties properties;

  private JournalEntryAdded(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      /**
       * Shared by every setter and passed to the built object without a copy, so setter calls made
       * after build also change what an already built instance returns.
       */
      private Properties properties = new Properties();

      
      public Builder category(String category) {
          properties.putValue("category", category);
          return this;
      }
      
      public Builder destination(String destination) {
          properties.putValue("destination", destination);
          return this;
      }
      
      public Builder detailAmount(DetailAmount detailAmount) {
          // Calling toProperties on a null argument would throw NullPointerException, so null
          // takes the other branch.
          if (detailAmount != null) {
              properties.putValue("detail_amount", detailAmount.toProperties());
          } else {
              // Stores detail_amount with a null value; because get returns null for it, the key
              // reads the same as if it had never been set.
              properties.putValue("detail_amount", detailAmount);            
          }
          return this;
      }
      
      public Builder detailCondition(String detailCondition) {
          properties.putValue("detail_condition", detailCondition);
          return this;
      }
      
      public Builder detailDuration(String detailDuration) {
          properties.putValue("detail_duration", detailDuration);
          return this;
      }
      
      public Builder detailForm(String detailForm) {
          properties.putValue("detail_form", detailForm);
          return this;
      }
      
      public Builder detailId(String detailId) {
          properties.putValue("detail_id", detailId);
          return this;
      }
      
      public Builder detailIntensity(String detailIntensity) {
          properties.putValue("detail_intensity", detailIntensity);
          return this;
      }
      
      public Builder detailType(List<String> detailType) {
          // Whatever TypewriterUtils.serializeList returns for the list is what gets stored under
          // detail_type.
          List<?> detailTypeSerializedList = TypewriterUtils.serializeList(detailType);
          properties.putValue("detail_type", detailTypeSerializedList);
          return this;
      }
      
      public Builder detailUnit(String detailUnit) {
          properties.putValue("detail_unit", detailUnit);
          return this;
      }
      
      public Builder funnel(String funnel) {
          properties.putValue("funnel", funnel);
          return this;
      }
      
      public Builder location(String location) {
          properties.putValue("location", location);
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
       * The key is pet_id_1, with an underscore before the digit; build looks up this exact
       * string.
       */
      public Builder petId1(String petId1) {
          properties.putValue("pet_id_1", petId1);
          return this;
      }
      
      public Builder petName(String petName) {
          properties.putValue("pet_name", petName);
          return this;
      }
      
      public Builder petPhotoUrl(String petPhotoUrl) {
          properties.putValue("pet_photo_url", petPhotoUrl);
          return this;
      }
      
      public Builder petType(String petType) {
          properties.putValue("pet_type", petType);
          return this;
      }
      
      public Builder petWeight(String petWeight) {
          properties.putValue("pet_weight", petWeight);
          return this;
      }
      
      public Builder screenTitle(String screenTitle) {
          properties.putValue("screen_title", screenTitle);
          return this;
      }
      
      public Builder text(String text) {
          properties.putValue("text", text);
          return this;
      }
      
      public Builder type(String type) {
          properties.putValue("type", type);
          return this;
      }
      

      /**
       * Checks run in a fixed order and stop at the first failure: with pet_id_1 and text both
       * unset, the exception names only pet_id_1.
       */
      public JournalEntryAdded build() {
          // get returns null both for a key never set and for one set to null, so passing null to
          // a required setter still fails here; an empty string passes.
          if (properties.get("pet_id_1") == null) {
              throw new IllegalArgumentException("JournalEntryAdded missing required property: pet_id_1");
          }
          if (properties.get("screen_title") == null) {
              throw new IllegalArgumentException("JournalEntryAdded missing required property: screen_title");
          }
          if (properties.get("text") == null) {
              throw new IllegalArgumentException("JournalEntryAdded missing required property: text");
          }
          if (properties.get("type") == null) {
              throw new IllegalArgumentException("JournalEntryAdded missing required property: type");
          }
          return new JournalEntryAdded(properties);
      }
  }
}
