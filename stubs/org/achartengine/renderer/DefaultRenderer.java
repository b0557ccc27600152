// Stand-in for AChartEngine's DefaultRenderer: the settings MacroPie gives a chart. This pie never
// draws a legend or labels and takes no touch, so those settings have nothing to change.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
  private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
  private boolean antialiasing = true;
  private float scale = 1;

  /**
   * This stub ignores the flag, unlike AChartEngine, whose renderer keeps the legend, label, pan
   * and zoom settings.
   */
  public void setShowLegend(boolean showLegend) {
  }

  public void setShowLabels(boolean showLabels) {
  }

  public void setPanEnabled(boolean panEnabled) {
  }

  public void setZoomEnabled(boolean zoomEnabled) {
  }

  public void setAntialiasing(boolean antialiasing) {
    this.antialiasing = antialiasing;
  }

  public boolean isAntialiasing() {
    return antialiasing;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public float getScale() {
    return scale;
  }

  public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
    renderers.add(renderer);
  }

  public SimpleSeriesRenderer getSeriesRendererAt(int index) {
    return renderers.get(index);
  }
}
