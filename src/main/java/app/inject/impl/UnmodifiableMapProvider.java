/*
 * Provider whose get returns the same read-only map view from its base class on every call.
 */
package app.inject.impl;

import java.util.Map;

public final class UnmodifiableMapProvider extends MapHolder {

  public static final class Builder {
  }

  public UnmodifiableMapProvider(Map map, Builder mapBuilder) {
    super(map);
  }

  @Override
  public Object get() {
    return map;
  }
}
