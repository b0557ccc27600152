/*
 * Tests the food search. Before each test the app starts through Splash and the search screen
 * opens. One test drives the screen: typing, Go, the group spinner and a row click. The others
 * call DBConnect.searchFoods through find and check its rules. Every word must match, a trailing
 * lowercase s is dropped, and quotes, slashes and wildcards are stripped. A group code filters the
 * list. The last test checks the group and nutrient lists that fill the spinners.
 */
package com.dalrivo.data.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
  private SearchResultsList search;

  @Before
  public void startTheApp() throws Exception {
    search = App.open(App.start());
  }

  /**
   * A group of "" searches all groups, matching the code of the All Categories row.
   */
  private List<String> find(String text, String group) {
    return App.names(new DBConnect(search).searchFoods(text, group));
  }

  @Test
  public void typingGoAndTheGroupSpinnerListFoodsAndARowOpensIt() {
    Spinner groups = search.findViewById(R.id.food_groups_spinner);
    assertEquals("All Categories", groups.getItemAtPosition(0));
    assertEquals("Beef Products", groups.getItemAtPosition(1));
    // With no text the list shows all 18 foods.
    assertEquals(18, App.rows(search).size());

    EditText text = search.findViewById(R.id.searchFoods);
    text.setText("ba");
    assertEquals(Arrays.asList("Bananas, raw"), App.rows(search));
    text.setText("b");
    // A one-letter text leaves one row while typing. Go then runs the search and lists seven.
    assertEquals(1, App.rows(search).size());
    App.click(search, R.id.searchGo);
    assertEquals(7, App.rows(search).size());

    text.setText("raw");
    groups.setSelection(6);
    App.idle();
    assertEquals("Fruits and Fruit Juices", groups.getSelectedItem());
    // "raw" limited to the fruit group gives the four raw fruits.
    assertEquals(4, App.rows(search).size());

    Intent food = App.clickRow(search, 2);
    assertEquals(ViewFoodItem.class.getName(), food.getComponent().getClassName());
    // Row 2 of that list is the food with _id 8.
    assertEquals("8", food.getStringExtra("foodID"));
  }

  @Test
  public void everyWordMustMatch() {
    assertEquals(Arrays.asList("Apples, raw, without skin"), find("apple without", ""));
    // Word order and the double space do not matter. Both apple rows contain "raw" and "apple".
    assertEquals(2, find("raw  apple", "").size());
    // No food name contains both words, so nothing is found.
    assertTrue(find("apple milk", "").isEmpty());
  }

  @Test
  public void aTrailingLowercaseSIsDroppedButNotAnUppercaseOne() {
    assertEquals(Arrays.asList("Egg, whole, raw, fresh"), find("eggs", ""));
    assertEquals(Arrays.asList("Egg, whole, raw, fresh"), find("raw eggs", ""));
    // Only a lowercase trailing s is removed, so "EggS" keeps its S and finds nothing.
    assertTrue(find("EggS", "").isEmpty());
    assertTrue(find("raw EggS", "").isEmpty());
    assertEquals(Arrays.asList("Fish, salmon, Atlantic, wild, raw"), find("salmons", ""));
  }

  @Test
  public void quotesSlashesAndWildcardsAreStripped() {
    // The quote, semicolon and question mark are removed, leaving "cheddar".
    assertEquals(Arrays.asList("Cheese, cheddar"), find("ched'dar;?", ""));
    assertEquals(Arrays.asList("Beef, ground, 80% lean meat / 20% fat, raw"), find("<beef>", ""));
    // A percent sign does not act as a LIKE wildcard, so "a%e" finds nothing.
    assertTrue(find("a%e", "").isEmpty());
  }

  @Test
  public void theGroupFiltersAndThePreferredGroupsComeFirst() {
    // Group 1100 keeps only the two vegetable rows.
    assertEquals(Arrays.asList("Broccoli, raw", "Carrots, raw"), find("raw", "1100"));
    // Across all groups the four fruit rows come first, then the two vegetable rows, then the
    // rest.
    assertEquals(Arrays.asList("Apples, raw, with skin", "Apples, raw, without skin",
        "Bananas, raw", "Oranges, raw, all commercial varieties", "Broccoli, raw", "Carrots, raw",
        "Chicken, broilers or fryers, breast, meat only, raw", "Egg, whole, raw, fresh",
        "Fish, salmon, Atlantic, wild, raw", "Beef, ground, 80% lean meat / 20% fat, raw",
        "Lamb, ground, raw", "Rice, white, long-grain, regular, raw, enriched"), find("raw", ""));
  }

  @Test
  public void groupsStartWithAllCategoriesAndNutrientsLeaveOutUnnamedAndAdjustedProtein() {
    DBConnect data = new DBConnect(search);
    String[][] groups = data.getFoodGroups();
    // The first group row has an empty code, which searches every group.
    assertArrayEquals(new String[] {"All Categories", ""}, groups[0]);
    assertArrayEquals(new String[] {"Beef Products", "1300"}, groups[1]);
    // Eleven rows: All Categories plus ten food groups.
    assertEquals(11, groups.length);
    String[][] nutrients = data.getNutrientTypes();
    assertEquals(19, nutrients.length);
    for (String[] nutrient : nutrients) {
      assertFalse(nutrient[0].isEmpty() || nutrient[0].equals("Adjusted Protein"));
    }
    // Each nutrient row holds the name and its code, sorted by name, so Caffeine comes first.
    assertArrayEquals(new String[] {"Caffeine", "262"}, nutrients[0]);
  }
}
