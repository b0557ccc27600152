// Stand-in for AChartEngine's GraphicalView: a View that draws the pie of a CategorySeries, one
// slice per value in its series colour, its angle in proportion to the value's share of the total,
// centred and sized by the renderer's scale.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
  private final CategorySeries dataset;
  private final DefaultRenderer renderer;

  public GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
    super(context);
    this.dataset = dataset;
    this.renderer = renderer;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    double total = 0;
    for (int i = 0; i < dataset.getItemCount(); i++) {
      total += dataset.getValue(i);
    }
    if (total <= 0) {
      return;
    }
    // The pie fills a third of the smaller side at scale 1, so 1.2 still leaves a margin.
    float radius = Math.min(getWidth(), getHeight()) / 3f * renderer.getScale();
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    Paint paint = new Paint();
    paint.setAntiAlias(renderer.isAntialiasing());
    paint.setStyle(Paint.Style.FILL);
    float start = 0;
    for (int i = 0; i < dataset.getItemCount(); i++) {
      float sweep = (float) (360 * dataset.getValue(i) / total);
      paint.setColor(renderer.getSeriesRendererAt(i).getColor());
      canvas.drawArc(oval, start, sweep, true, paint);
      start += sweep;
    }
  }
}
