/*
 * A concrete PrayerAdapter that can only be built through getInstance. It stores a context and an
 * untyped object and runs an empty init, so the prayers and the controller still come from the
 * base class setters.
 */
package app.adapters;

import android.content.Context;

public final class DefaultPrayerAdapter extends PrayerAdapter {

  private Context context;

  private Object data;

  /**
   * Instances are only created through getInstance.
   */
  private DefaultPrayerAdapter(Context context, Object obj) {
    this.context = context;
    this.data    = obj;

    init();
  }

  private void init() {}

  public static DefaultPrayerAdapter getInstance(Context context, Object obj) {
    return new DefaultPrayerAdapter(context, obj);
  }
}
