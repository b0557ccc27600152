/*
 * Tests NutsearchResultsList. Its spinner lists 19 nutrient names, Caffeine first. The list orders
 * foods by the chosen nutrient, highest first. Clicking a row opens ViewFoodItem with the food's
 * _id.
 */
package com.dalrivo.data.pro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NutrientSearchTest {

  /**
   * Reads one text field of a row view built by the list adapter.
   */
  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void aChosenNutrientListsFoodsHighestFirstAndARowOpensIt() throws Exception {
    SearchResultsList search = App.open(App.start());
    NutsearchResultsList nutrients = App.open(App.click(search, R.id.navNutsearch));
    Spinner spinner = nutrients.findViewById(R.id.food_groups_spinner);
    assertEquals(19, spinner.getCount());
    assertEquals("Caffeine", spinner.getItemAtPosition(0));
    assertEquals("Calcium", spinner.getItemAtPosition(1));
    // Before any selection the list is for spinner position 0, Caffeine.
    assertEquals("Beverages, coffee, brewed, prepared with tap water", App.rows(nutrients).get(0));

    spinner.setSelection(16);
    // Idling runs the selection callback, which lists foods for the new nutrient.
    App.idle();
    assertEquals("Vitamin C", spinner.getSelectedItem());
    // The adapter builds row 0 so its value, units and name fields can be read. App.rows reads
    // only Long_Desc.
    View top = nutrients.getListAdapter().getView(0, null, nutrients.getListView());
    assertEquals("89.2", text(top, R.id.result_text_val));
    assertEquals("mg", text(top, R.id.result_text_units));
    assertEquals("Broccoli, raw", text(top, R.id.result_text));
    assertEquals("Oranges, raw, all commercial varieties", App.rows(nutrients).get(1));
    // Eighteen rows, the same count as FOOD_DES in SplashTest.
    assertEquals(18, App.rows(nutrients).size());

    Intent food = App.clickRow(nutrients, 0);
    assertEquals(ViewFoodItem.class.getName(), food.getComponent().getClassName());
    // The extra is broccoli's _id, the top row.
    assertEquals("10", food.getStringExtra("foodID"));
  }
}
