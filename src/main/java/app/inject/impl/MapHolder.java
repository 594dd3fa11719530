package app.inject.impl;

import java.util.Collections;
import java.util.Map;

public abstract class MapHolder implements v0.a.a {
   public final Map map;

   /**
    * Keeps a read-only view; changes to the passed map still show.
    */
   public MapHolder(Map map) {
      this.map = Collections.unmodifiableMap(map);
   }
}
