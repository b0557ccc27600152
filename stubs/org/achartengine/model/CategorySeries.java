// Stand-in for AChartEngine's CategorySeries: the values of a titled series, in the order added.
// The pie draws no labels, so the title and category names are not kept.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
  private final List<Double> values = new ArrayList<Double>();

  /**
   * This stub drops the title, unlike AChartEngine, which keeps it for getTitle.
   */
  public CategorySeries(String title) {
  }

  public void add(String category, double value) {
    values.add(value);
  }

  public int getItemCount() {
    return values.size();
  }

  public double getValue(int index) {
    return values.get(index);
  }
}
