/*
 * Tests Splash's database handling. The first launch copies foodprov2.db into the app's database
 * folder and sends the search intent in plain mode. A second launch opens the file that is already
 * there, so changes made through DBConnect.db survive.
 */
package com.dalrivo.data.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

  @Test
  public void firstStartCopiesTheDatabaseAndOpensTheSearch() throws Exception {
    File copy = RuntimeEnvironment.getApplication().getDatabasePath("foodprov2.db");
    // Each Robolectric test starts with fresh app data, so no copy exists yet.
    assertFalse(copy.exists());
    Intent next = App.start();
    assertEquals(SearchResultsList.class.getName(), next.getComponent().getClassName());
    assertEquals("0", next.getStringExtra("compareFood"));
    // More than 10000 bytes and 18 food rows show that the full database was copied.
    assertTrue(copy.length() > 10000);
    assertEquals(18, DBConnect.db.rawQuery("SELECT _id FROM FOOD_DES", null).getCount());
  }

  @Test
  public void secondStartOpensTheDatabaseAlreadyThere() throws Exception {
    App.start();
    DBConnect.db.execSQL("UPDATE FOOD_DES SET fav=1 WHERE _id=2");
    App.start();
    // Had the second start copied the file again, the mark would be gone and the count would be 0.
    assertEquals(1, FavoritesTest.favorites());
  }
}
