/*
 * Tests the favorite mark. The food screen's button flips its background between two drawables and
 * sets or clears fav in FOOD_DES. The Favorites screen lists the marked foods, and its rows open
 * them again.
 */
package com.dalrivo.data.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

  /**
   * Reads the drawable resource id that Robolectric recorded when the button's background was set.
   */
  private static int picture(ViewFoodItem food) {
    View button = food.findViewById(R.id.navFavorite);
    return shadowOf(button.getBackground()).getCreatedFromResId();
  }

  /**
   * Counts rows marked fav=1 on the shared connection. SplashTest also uses it to see that a mark
   * survives a second start.
   */
  static int favorites() {
    return DBConnect.db.rawQuery("SELECT _id FROM FOOD_DES WHERE fav=1", null).getCount();
  }

  @Test
  public void theFavoriteButtonTogglesTheMarkAndItsPicture() throws Exception {
    ViewFoodItem food = FoodTest.openFood("carrot");
    assertEquals(R.drawable.nav_addfav, picture(food));
    App.click(food, R.id.navFavorite);
    assertEquals(R.drawable.nav_addfavis, picture(food));
    assertEquals(1, favorites());
    App.click(food, R.id.navFavorite);
    assertEquals(R.drawable.nav_addfav, picture(food));
    assertEquals(0, favorites());

    App.click(food, R.id.navFavorite);
    // A screen reopened from the same intent shows the filled picture, so the mark is read back
    // from the database on create.
    assertEquals(R.drawable.nav_addfavis, picture(App.open(food.getIntent())));
  }

  @Test
  public void favoritesListsTheMarkedFoodsAndARowOpensIt() throws Exception {
    ViewFoodItem food = FoodTest.openFood("lamb");
    App.click(food, R.id.navFavorite);
    // The food screen's favorites button sends the intent that opens the list.
    Favorites list = App.open(App.click(food, R.id.navFav));
    assertEquals(Arrays.asList("Lamb, ground, raw"), App.rows(list));
    Intent opened = App.clickRow(list, 0);
    assertEquals(ViewFoodItem.class.getName(), opened.getComponent().getClassName());
    // The extra is the food's FOOD_DES _id as a string, here 17 for the lamb row.
    assertEquals("17", opened.getStringExtra("foodID"));
    NavTest.assertFullNavBar(list);
  }
}
