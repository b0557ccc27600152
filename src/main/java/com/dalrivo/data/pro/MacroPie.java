/*
 * Builds an AChartEngine pie chart of protein, carbohydrate and fat amounts that arrive as numeric
 * strings. execute rounds each amount to a whole number and adds the three slices in that order.
 * It pairs them with a renderer from buildCategoryRenderer whose series colours follow the same
 * order.
 */
package com.dalrivo.data.pro;

import android.content.Context;
import android.graphics.Color;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class MacroPie {
	
	public GraphicalView execute(Context context, String macroProt, String macroCarb, String macroFats) {
	    int[] colors = new int[]{ Color.parseColor("#c25892"), Color.parseColor("#04ba00"), Color.parseColor("#ffba00")}; //protein, carbs, fat
	    DefaultRenderer renderer = buildCategoryRenderer(colors);
	    CategorySeries cSeries = new CategorySeries("Macronutrients");
	    //add protein
	    double protDbl = Double.parseDouble(macroProt);
	    // Math.round rounds halves up, so "12.5" becomes 13 and "12.4" becomes 12; a non-numeric
	    // string makes parseDouble throw NumberFormatException.
	    int protInt = (int) Math.round(protDbl);
	    cSeries.add("Protein", protInt);
	    //add carbs 
	    double carbDbl = Double.parseDouble(macroCarb);
	    int carbInt = (int) Math.round(carbDbl);
	    cSeries.add("Carbs", carbInt);
	    //add fat 
	    double fatDbl = Double.parseDouble(macroFats);
	    int fatInt = (int) Math.round(fatDbl);
	    cSeries.add("Fats", fatInt);
	    
	    return ChartFactory.getPieChartView(context, cSeries, renderer);
	}
	
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		// With the legend and labels hidden, slice colour is the only thing that tells the three
		// macros apart.
		renderer.setShowLegend(false);
		renderer.setShowLabels(false);
	    renderer.setPanEnabled(false);
	    renderer.setAntialiasing(true);
	    renderer.setZoomEnabled(false);
	    renderer.setScale(1.2f);
	    // One series renderer is added per colour and matched to categories by index, so the order
	    // of colors must match the add order in execute.
	    for (int color : colors) {
	      SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	      r.setColor(color);
	      renderer.addSeriesRenderer(r);
	    }
	    
	    return renderer;
	}
	
}
