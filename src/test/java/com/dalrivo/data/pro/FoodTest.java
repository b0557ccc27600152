/*
 * Tests ViewFoodItem and DBConnect's food queries. It also holds shown and openFood, which
 * CompareTest and FavoritesTest use. The first test reads the nutrient labels, values, RDI
 * percentages and pie shares per 100g. It then picks the 50g serving and checks that every amount
 * and RDI is rescaled while the pie shares stay the same. The other tests call getFood, getFoodNDB
 * and getFoodWeights directly.
 */
package com.dalrivo.data.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodTest {

  /** The text of the view with this id name. */
  static String shown(Activity screen, String name) {
    // getIdentifier turns the id name into its resource id at run time and returns 0 when the name
    // is unknown. findViewById then returns null and the cast call fails.
    int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** Searches from the app's start and opens the first food that the text finds. */
  static ViewFoodItem openFood(String text) throws Exception {
    // Each call runs the whole start through Splash. A second start reopens the database file that
    // is already there.
    SearchResultsList search = App.open(App.start());
    ((EditText) search.findViewById(R.id.searchFoods)).setText(text);
    return App.open(App.clickRow(search, 0));
  }

  @Test
  public void aFoodShowsItsNutrientsPieAndServingsAndAServingRecomputesThem() throws Exception {
    ViewFoodItem food = openFood("egg");
    assertEquals("Egg, whole, raw, fresh", shown(food, "food_title"));
    assertEquals("Protein", shown(food, "food_prot_labels"));
    assertEquals("12.6g", shown(food, "food_prot_values"));
    assertEquals("25%", shown(food, "food_prot_rdis"));
    assertEquals("Water\nCalories\nCaffeine", shown(food, "food_othe_labels"));
    assertEquals("76.2g\n143\n0.0mg", shown(food, "food_othe_values"));
    // "~  " marks a nutrient with no RDI, as for water and caffeine here.
    assertEquals("~  \n7%\n~  ", shown(food, "food_othe_rdis"));
    assertEquals("Total Fat\nSaturated Fat\nCholesterol", shown(food, "food_fats_labels"));
    assertEquals("143", shown(food, "nut_label_enerc_kcal_tot"));
    assertEquals("372.0mg", shown(food, "nut_label_chole_tot"));
    assertEquals("124%", shown(food, "nut_label_chole_rdi"));

    LinearLayout pie = food.findViewById(R.id.piechart);
    assertTrue(pie.getChildAt(0) instanceof GraphicalView);
    assertEquals("36%", shown(food, "pie_prot_values"));
    assertEquals("2%", shown(food, "pie_carb_values"));
    assertEquals("62%", shown(food, "pie_fats_values"));

    Spinner servings = food.findViewById(R.id.serving_sizes_spinner);
    assertEquals("100g Serving", servings.getItemAtPosition(0));
    assertEquals("1 large (50g)", servings.getItemAtPosition(1));
    // Four entries: the 100g row that comes first, then three weights of the food.
    assertEquals(4, servings.getCount());
    servings.setSelection(1);
    // The selection callback runs only when the main looper is idled, and that callback recomputes
    // the values.
    App.idle();
    // The 50g serving halves each amount: 12.6g to 6.3g, 143 to 71.5, shown as 72, 372.0mg to
    // 186.0mg, and 124% to 62%.
    assertEquals("6.3g", shown(food, "food_prot_values"));
    assertEquals("72", shown(food, "nut_label_enerc_kcal_tot"));
    assertEquals("186.0mg", shown(food, "nut_label_chole_tot"));
    assertEquals("62%", shown(food, "nut_label_chole_rdi"));
    assertEquals("36%", shown(food, "pie_prot_values"));
    // Shares of a total do not change with weight. Redrawing after a new serving leaves one chart
    // view in the layout rather than adding another.
    assertEquals(1, pie.getChildCount());
    NavTest.assertFullNavBar(food);
  }

  @Test
  public void getFoodScalesFormatsOrdersAndLeavesOutUnnamedAndUngroupedRows() throws Exception {
    // DBConnect needs a Context, so a live search screen from a full start is passed in.
    DBConnect data = new DBConnect(App.open(App.start()));
    // The second argument is the serving weight in grams. Each row holds the label, the formatted
    // value, the nutrient code, the group, the food name at index 5 and the RDI text at index 6.
    String[][] cheddar = data.getFood("2", "28.35", false);
    assertEquals(19, cheddar.length);
    assertArrayEquals(new String[] {"Water", "10.4g", "WATER", "othe"}, Arrays.copyOf(cheddar[0], 4));
    assertArrayEquals(new String[] {"Calories", "114"}, Arrays.copyOf(cheddar[1], 2));
    // Passing true adds the kcal unit to the calories value.
    assertEquals("114kcal", data.getFood("2", "28.35", true)[1][1]);
    assertEquals("Protein", cheddar[2][0]);
    assertEquals("Caffeine", cheddar[18][0]);
    assertArrayEquals(new String[] {"Sugars", "0.1g"}, Arrays.copyOf(cheddar[6], 2));
    assertEquals("~  ", cheddar[6][6]);
    assertEquals("Cheese, cheddar", cheddar[0][5]);
    assertEquals("0", cheddar[0][7]);
  }

  @Test
  public void weightsStartWithTheHundredGramServingAndAnUnknownFoodHasNoNdb() throws Exception {
    DBConnect data = new DBConnect(App.open(App.start()));
    // An unknown FOOD_DES _id gives the NDB string "0".
    assertEquals("0", data.getFoodNDB("999"));
    String[][] rice = data.getFoodWeights(data.getFoodNDB("18"));
    assertArrayEquals(new String[] {"100g Serving", "100"}, rice[0]);
    assertArrayEquals(new String[] {"1 cup (185g)", "185"}, rice[1]);
    assertEquals(2, rice.length);
    // With NDB "0" only the 100g row is returned.
    assertEquals(1, data.getFoodWeights("0").length);
  }
}
