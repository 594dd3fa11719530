/*
 * Base for map providers that keep only a read-only view of the map they are given.
 */
package app.inject.impl;

import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

public abstract class MapHolder implements Provider {
   /**
    * Writes through this view throw UnsupportedOperationException, while later changes to the
    * original map still show through it.
    */
   public final Map map;

   public MapHolder(Map map) {
      this.map = Collections.unmodifiableMap(map);
   }
}
