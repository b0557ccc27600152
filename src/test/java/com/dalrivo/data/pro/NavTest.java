/*
 * Checks the navigation bar and the About screen. assertOpens clicks one button and compares the
 * target class and the compareFood extra of the intent it sends. assertNavBar covers the four
 * buttons that every screen has. assertFullNavBar adds the nutrient search button. Other test
 * classes call these on their own screens. collectText walks the About view tree depth first and
 * gathers the text of each TextView.
 */
package com.dalrivo.data.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavTest {

  /** Checks that a nav button opens its screen with the compareFood extra the code gives. */
  static void assertOpens(Activity screen, int button, Class<?> target, String compareFood) {
    Intent next = App.click(screen, button);
    assertEquals(target.getName(), next.getComponent().getClassName());
    // getStringExtra returns null when the extra is absent, so passing null asserts that the
    // intent carries no compareFood.
    assertEquals(compareFood, next.getStringExtra("compareFood"));
  }

  /** Checks the nav buttons that every screen has; the nutrient search lacks its own. */
  static void assertNavBar(Activity screen) {
    assertOpens(screen, R.id.navSearch, SearchResultsList.class, "0");
    // Search and compare open the same screen class. Only the extra, "0" or "1", tells the two
    // modes apart.
    assertOpens(screen, R.id.navCompare, SearchResultsList.class, "1");
    assertOpens(screen, R.id.navFav, Favorites.class, null);
    assertOpens(screen, R.id.navAbout, About.class, null);
  }

  /** Checks the nav bar of a screen that has all five buttons. */
  static void assertFullNavBar(Activity screen) {
    assertNavBar(screen);
    assertOpens(screen, R.id.navNutsearch, NutsearchResultsList.class, null);
  }

  @Test
  public void theSearchScreensNavBarsOpenEachScreen() throws Exception {
    SearchResultsList search = App.open(App.start());
    assertFullNavBar(search);
    // The nutrient search screen gets the shorter check because it lacks its own button.
    assertNavBar(App.open(App.click(search, R.id.navNutsearch)));
  }

  @Test
  public void aboutShowsTheAppsNameAndWhatItIs() throws Exception {
    About about = App.open(App.click(App.open(App.start()), R.id.navAbout));
    ViewGroup content = about.findViewById(android.R.id.content);
    StringBuilder shown = new StringBuilder();
    collectText(content, shown);
    assertTrue(shown.toString().contains("Food Nutrient Data"));
    assertTrue(shown.toString().contains("USDA"));
  }

  private static void collectText(View view, StringBuilder shown) {
    // The TextView test comes first, so buttons and edit fields, which extend TextView, give their
    // text and are not searched as groups.
    if (view instanceof TextView) {
      shown.append(((TextView) view).getText()).append('\n');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectText(((ViewGroup) view).getChildAt(i), shown);
      }
    }
  }
}
