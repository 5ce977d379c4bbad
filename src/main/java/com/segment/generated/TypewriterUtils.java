package com.segment.generated;

import com.segment.analytics.Options;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Context and list helpers for the generated Typewriter event classes. */
final class TypewriterUtils {
  private TypewriterUtils() {}

  static Options addTypewriterContext() {
    return addTypewriterContext(new Options());
  }

  /** Marks the call as sent through Typewriter, on the caller's options. */
  static Options addTypewriterContext(Options options) {
    Map<String, Object> typewriterContext = new HashMap<>();
    typewriterContext.put("language", "java");
    typewriterContext.put("version", "7.0.0");
    options.putContext("typewriter", typewriterContext);
    return options;
  }

  /** Turns each event object of the list into its properties; other values stay as they are. */
  static List<?> serializeList(List<?> list) {
    if (list == null) {
      return null;
    }
    List<Object> serialized = new ArrayList<>(list.size());
    for (Object item : list) {
      serialized.add(item instanceof SerializableProperties ? ((SerializableProperties) item).toProperties() : item);
    }
    return serialized;
  }
}
