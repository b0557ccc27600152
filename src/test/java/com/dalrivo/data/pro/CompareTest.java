/*
 * Tests the compare flow from start to finish. The search screen's compare button opens a search
 * in compare mode. Picking a row there opens a second search, and picking a row in that one opens
 * CompareFoods with both foods side by side. The second test deletes one food's NUT_DATA rows
 * between the start and the picks. It checks that the compare screen and the single food screen
 * then show empty values and a 0% pie share.
 */
package com.dalrivo.data.pro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompareTest {

  /** Checks the heading of a search screen in compare mode, then picks the first food found. */
  private static Intent choose(Intent search, String heading, String text) throws Exception {
    // The search intent opens the screen itself, so its extras set the heading and compare mode.
    SearchResultsList screen = App.open(search);
    TextView shown = screen.findViewById(R.id.compareHeading);
    assertEquals(View.VISIBLE, shown.getVisibility());
    assertEquals(heading, shown.getText().toString());
    ((EditText) screen.findViewById(R.id.searchFoods)).setText(text);
    return App.clickRow(screen, 0);
  }

  @Test
  public void twoChosenFoodsShowSideBySide() throws Exception {
    // The compare button's intent carries compareFood "1", which puts the next search screen in
    // compare mode.
    Intent compare = App.click(App.open(App.start()), R.id.navCompare);
    Intent second = choose(compare, "CHOOSE FOOD 1", "milk");
    CompareFoods foods = App.open(choose(second, "CHOOSE FOOD 2", "banana"));
    assertEquals("Milk, whole, 3.25% milkfat, with added vitamin D", FoodTest.shown(foods, "food_title"));
    // Ids ending in 2 hold the second chosen food, so each pair of asserts checks one value for
    // both foods.
    assertEquals("Bananas, raw", FoodTest.shown(foods, "food_title2"));
    assertEquals("61kcal", FoodTest.shown(foods, "nut_label_enerc_kcal_tot"));
    assertEquals("89kcal", FoodTest.shown(foods, "nut_label_enerc_kcal_tot2"));
    assertEquals("3.1g", FoodTest.shown(foods, "food_prot_values"));
    assertEquals("1.1g", FoodTest.shown(foods, "food_prot_values2"));
    assertEquals("Carbohydrate\nFiber\nSugars", FoodTest.shown(foods, "food_carb_labels2"));
    assertEquals("22.8g\n2.6g\n12.2g", FoodTest.shown(foods, "food_carb_values2"));
    NavTest.assertFullNavBar(foods);
  }

  @Test
  public void aFoodWithNoNutrientRowsOpensAndCompares() throws Exception {
    Intent compare = App.click(App.open(App.start()), R.id.navCompare);
    // This runs after App.start, so the copied database is open on the static connection. The
    // later starts inside openFood reopen the existing file, so the deletion still holds there.
    DBConnect.db.execSQL("DELETE FROM NUT_DATA WHERE NDB_No = ?", new Object[] {"09040"});
    Intent second = choose(compare, "CHOOSE FOOD 1", "milk");
    CompareFoods foods = App.open(choose(second, "CHOOSE FOOD 2", "banana"));
    assertEquals("Milk, whole, 3.25% milkfat, with added vitamin D", FoodTest.shown(foods, "food_title"));
    // With the second food's nutrient rows gone, its carbohydrate column shows an empty string.
    assertEquals("", FoodTest.shown(foods, "food_carb_values2"));
    ViewFoodItem banana = FoodTest.openFood("banana");
    // With no macronutrient rows, the pie's protein share shows 0% and the value column stays
    // empty.
    assertEquals("0%", FoodTest.shown(banana, "pie_prot_values"));
    assertEquals("", FoodTest.shown(banana, "food_prot_values"));
  }
}
