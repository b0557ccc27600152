package com.dalrivo.data.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Runs the app as a person would: from Splash, screen to screen through the intents it sends. */
final class App {

  /** Starts Splash as the launcher does and returns the intent it sends once its worker ends. */
  static Intent start() throws InterruptedException {
    Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
    Intent next = null;
    // Polls up to 100 times, 50 ms apart (about 5 s in all). If Splash never sends an intent, the
    // method returns null.
    for (int i = 0; i < 100 && next == null; i++) {
      Thread.sleep(50);
      idle();
      next = shadowOf(splash).getNextStartedActivity();
    }
    return next;
  }

  /** Opens the screen that an intent names, as Android would. */
  static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
    @SuppressWarnings("unchecked")
    Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(screen, intent).setup().get();
    idle();
    return activity;
  }

  /**
   * Runs every task queued on the main looper, so a click, selection or text change takes effect
   * before the test reads the screen.
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Clicks a view and returns the intent the screen then sends. */
  static Intent click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle();
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Clicks a list row and returns the intent the screen then sends. */
  static Intent clickRow(ListActivity activity, int position) {
    shadowOf(activity.getListView()).performItemClick(position);
    idle();
    return shadowOf(activity).getNextStartedActivity();
  }

  /** The food names that a list shows. */
  static List<String> rows(ListActivity activity) {
    // A cursor adapter hands back its one shared cursor for any position, so item 0 is enough to
    // read every row.
    return names((Cursor) activity.getListAdapter().getItem(0));
  }

  /** The Long_Desc column of every row of a cursor. */
  static List<String> names(Cursor cursor) {
    List<String> names = new ArrayList<String>();
    // Starts from the first row whatever the cursor's current position. An empty cursor gives an
    // empty list.
    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
      names.add(cursor.getString(cursor.getColumnIndex("Long_Desc")));
    }
    return names;
  }
}
