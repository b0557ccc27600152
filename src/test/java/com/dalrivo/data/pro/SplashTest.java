package com.dalrivo.data.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

  /** Starts Splash as the launcher does and returns the screen it opens once its worker ends. */
  static Intent start() throws InterruptedException {
    Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
    Intent next = null;
    for (int i = 0; i < 100 && next == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      next = shadowOf(splash).getNextStartedActivity();
    }
    return next;
  }

  @Test
  public void firstStartCopiesTheDatabaseAndOpensTheSearch() throws Exception {
    File copy = RuntimeEnvironment.getApplication().getDatabasePath("foodprov2.db");
    assertTrue(!copy.exists());
    Intent next = start();
    assertEquals(SearchResultsList.class.getName(), next.getComponent().getClassName());
    assertEquals("0", next.getStringExtra("compareFood"));
    assertTrue(copy.length() > 10000);
    assertEquals(18, DBConnect.db.rawQuery("SELECT _id FROM FOOD_DES", null).getCount());
  }

  @Test
  public void secondStartOpensTheDatabaseAlreadyThere() throws Exception {
    start();
    DBConnect.db.execSQL("UPDATE FOOD_DES SET fav=1 WHERE _id=2");
    start();
    assertEquals(1, DBConnect.db.rawQuery("SELECT _id FROM FOOD_DES WHERE fav=1", null).getCount());
  }
}
