/*
 * Shows one food's nutrients for a chosen serving, plus a macronutrient pie chart and a favorite
 * toggle. onCreate reads the foodID extra, loads the food at serving value "100" and fills the
 * serving spinner, then fills the nutrient views and draws the chart. Picking another serving
 * reloads foodData with that serving's value and repeats both steps. Each foodData row is read by
 * position: 0 label, 1 display amount, 2 nutrient code, 3 section name for view ids, 4 numeric
 * amount, 5 food title, 6 text for the rdi views, 7 favorite flag.
 */
package com.dalrivo.data.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;

public class ViewFoodItem extends Activity{
	private DBConnect data;
	public String[][] foodData;
    public String foodID;
	protected TextView _percentField;
    protected Button _cancelButton;
	public String[][] spinnerArray;
	/**
	 * Stays false until the spinner's first callback, which comes when the adapter is attached and
	 * matches the serving already loaded in onCreate.
	 */
	private boolean spinnerLoaded = false;
	
	@SuppressWarnings("deprecation")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.view_food); 
	        
			Intent intent = getIntent();
			// Kept as the extra's string, which is the form getFood and toggleFavorite take.
			foodID = intent.getStringExtra("foodID");
	        populateServingSpinner(foodID);
	        
	        Button navAbout    = (Button)findViewById(R.id.navAbout);
	        navAbout.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Intent myIntent = new Intent(ViewFoodItem.this, About.class);
	                ViewFoodItem.this.startActivity(myIntent);
	            }
	        });
	        
	        Button navFav    = (Button)findViewById(R.id.navFav);
	        navFav.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Intent myIntent = new Intent(ViewFoodItem.this, Favorites.class);
	                ViewFoodItem.this.startActivity(myIntent);
	            }
	        });
	        Button navSearch    = (Button)findViewById(R.id.navSearch);
	        navSearch.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Intent myIntent = new Intent(ViewFoodItem.this, SearchResultsList.class);
	    			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                myIntent.putExtra("compareFood", "0");
	                ViewFoodItem.this.startActivity(myIntent);
	            }
	        });
	        Button navNutsearch    = (Button)findViewById(R.id.navNutsearch);
	        navNutsearch.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Intent myIntent = new Intent(ViewFoodItem.this, NutsearchResultsList.class);
	    			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                ViewFoodItem.this.startActivity(myIntent);
	            }
	
	        });
	        Button navCompare    = (Button)findViewById(R.id.navCompare);
	        navCompare.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Intent myIntent = new Intent(ViewFoodItem.this, SearchResultsList.class);
	    			myIntent.putExtra("compareFood", "1");
	                ViewFoodItem.this.startActivity(myIntent);
	            }
	
	        });
	        
	        final Button navFavorite    = (Button)findViewById(R.id.navFavorite);
	        navFavorite.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// A true result gets the same image that populateFoodData uses for a favorite
	            	// flag of "1".
	            	if(toggleFavorite(foodID))
                		navFavorite.setBackgroundResource(R.drawable.nav_addfavis);
		            else
		               	navFavorite.setBackgroundResource(R.drawable.nav_addfav);

	            }
	
	        });
	        // Must run after populateServingSpinner, because it reads the foodData loaded there.
	        Double[] macroCals = populateFoodData(foodID);
	        setGraphLabels(macroCals[0], macroCals[1], macroCals[2]);
	}

	private boolean toggleFavorite(String foodID)
	{
		data = new DBConnect(this);
		return data.toggleFavorite(foodID); 
	}
	
	private void populateServingSpinner(String foodID)
	{
        data = new DBConnect(this);
        // Populate the foodData array first so we can display some fields BEFORE the spinner listener is loaded
        foodData = data.getFood(foodID, "100", false);

        // Populate the servings array 
    	spinnerArray = data.getFoodWeights(data.getFoodNDB(foodID));
		// Column 0 is the serving text shown; column 1 is what getFood takes in place of "100"
		// when that serving is picked.
		String[] servingSizesArray =  new String[spinnerArray.length];
		for (int k = 0; k < spinnerArray.length; k++) {
			servingSizesArray[k] = spinnerArray[k][0];
		}
		
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, servingSizesArray);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner servingSizes = (Spinner) findViewById(R.id.serving_sizes_spinner);
		servingSizes.setAdapter(spinnerArrayAdapter);
		servingSizes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
					long id) {
				// The first selection fires on load and is skipped
				if(spinnerLoaded )
				{
					// Reloads the rows for the chosen serving, then rebuilds the text views and
					// chart from them.
					foodData = data.getFood(foodID, spinnerArray[position][1], false);
					Double[] macroCals = populateFoodData(foodID);
	        		setGraphLabels(macroCals[0], macroCals[1], macroCals[2]);
				}
				spinnerLoaded = true;
	        }

	        public void onNothingSelected(AdapterView<?> parentView) {
	        	// Do nothing but this method must exist
	        }

	    });		
	}	

	/**
	 * Fills the nutrient views from foodData and returns calories from protein, carbs and fat, in
	 * that order. View ids are looked up by name, so each row's code and section need matching ids
	 * in the layout.
	 */
	private Double[] populateFoodData(String foodID)
	{
		data = new DBConnect(this);

		// Codes that also have their own total and rdi fields, matched case-insensitively against
		// column 2.
		String[] nutritionLabels = {"ENERC_KCAL", "PROCNT", "FAT", "CHOLE", "FASAT", "CHOCDF", "FIBTG", "SUGAR"};
		
		TextView foodTitleText = (TextView) findViewById(R.id.food_title);     
		// A food with no nutrient rows gives an empty foodData, and so no title and no favorite flag.
		if(foodData.length > 0)
			foodTitleText.setText(foodData[0][5]);
		
		Button navFavorite = (Button) findViewById(R.id.navFavorite);
        if(foodData.length > 0 && foodData[0][7].equals("1"))
        	navFavorite.setBackgroundResource(R.drawable.nav_addfavis);
	    
		//Erase the existing content
		for (String[] row : foodData) {
	        boolean isNutritionLabel = false;
		    for (int j = 0; j < nutritionLabels.length; j++) {
		        if(nutritionLabels[j].toLowerCase().equals(row[2].toLowerCase()))
		        {
		        	isNutritionLabel = true;
		        	break;
		        }
		    }
		    if(isNutritionLabel)
		    {
		    	// Builds the id name from the code, e.g. FAT gives nut_label_fat_tot, and
		    	// getIdentifier resolves it in this app's package.
		    	int fieldId = getResources().getIdentifier("nut_label_" + row[2].toLowerCase() + "_tot", "id", getPackageName());
		        TextView tv = (TextView) findViewById(fieldId);
		        tv.setText("");
		    	fieldId = getResources().getIdentifier("nut_label_" + row[2].toLowerCase() + "_rdi", "id", getPackageName());
		        TextView tv1 = (TextView) findViewById(fieldId);
		        tv1.setText("");
		    }
		    // Section views are named food_<section>_labels, _values and _rdis, all taken from
		    // column 3.
		    int labelId = getResources().getIdentifier("food_" + row[3].toLowerCase() + "_labels", "id", getPackageName());
	        int valueId = getResources().getIdentifier("food_" + row[3].toLowerCase() + "_values", "id", getPackageName());
	        int rdiId = getResources().getIdentifier("food_" + row[3].toLowerCase() + "_rdis", "id", getPackageName());
	        TextView ltv = (TextView) findViewById(labelId);     
		    TextView vtv = (TextView) findViewById(valueId);     
		    TextView rtv = (TextView) findViewById(rdiId);
	        ltv.setText("");
	        vtv.setText("");
	        rtv.setText("");        
		}    

		//Figure out what go into the macronutrient pie chart
		Double protCals = 0.0;
		Double carbCals = 0.0;
		Double fatsCals = 0.0;

	    // Going through results row by row
	    // Find nutrient label content based on the row request
		for (String[] row : foodData) {
			// Calories are 4 per gram for protein and carbohydrate and 9 for fat, from column 4;
			// e.g. 10 g of protein gives 40. A later row with the same code overwrites the earlier
			// value.
			if(row[2].toLowerCase().equals("procnt"))
				protCals = Double.parseDouble(row[4]) * 4;
			if(row[2].toLowerCase().equals("chocdf"))
				carbCals = Double.parseDouble(row[4]) * 4;
			if(row[2].toLowerCase().equals("fat"))
				fatsCals = Double.parseDouble(row[4]) * 9;
	
	        boolean isNutritionLabel = false;
		    for (int j = 0; j < nutritionLabels.length; j++) {
		        if(nutritionLabels[j].toLowerCase().equals(row[2].toLowerCase()))
		        {
		        	isNutritionLabel = true;
		        	break;
		        }
		    }
		    if(isNutritionLabel)
		    {
		    	int fieldId = getResources().getIdentifier("nut_label_" + row[2].toLowerCase() + "_tot", "id", getPackageName());
		        TextView tv = (TextView) findViewById(fieldId);
		    	// The total field was cleared above, so this shows just the amount, or "~" when it
		    	// is blank; the check runs before the amount is replaced with "-" below.
		    	if(row[1].trim().length() > 0)
		    		tv.setText(tv.getText() + row[1]);
		    	else
		    		tv.setText("~");
		    	fieldId = getResources().getIdentifier("nut_label_" + row[2].toLowerCase() + "_rdi", "id", getPackageName());
		        TextView tv1 = (TextView) findViewById(fieldId);
		        tv1.setText(row[6]);
		    }
		        
	        // Blank labels and amounts are replaced in the foodData row itself, so the change
	        // lasts until foodData is reloaded.
	        if(row[0] == "" || row[0].length() < 1)
	        	row[0] = "~";
	        if(row[1] == "" || row[1].length() < 1)
	        	row[1] = "-";
	        int labelId = getResources().getIdentifier("food_" + row[3].toLowerCase() + "_labels", "id", getPackageName());
	        int valueId = getResources().getIdentifier("food_" + row[3].toLowerCase() + "_values", "id", getPackageName());
	        int rdiId = getResources().getIdentifier("food_" + row[3].toLowerCase() + "_rdis", "id", getPackageName());
	        TextView ltv = (TextView) findViewById(labelId);     
		    TextView vtv = (TextView) findViewById(valueId);     
		    TextView rtv = (TextView) findViewById(rdiId);     
	        // The first row of a section is written without a leading newline and later rows go on
	        // new lines, which keeps labels, values and rdi texts aligned line by line.
	        if(ltv.getText().toString().length() > 0)
	        {
	            ltv.setText(ltv.getText() + "\n" + row[0]);
	            vtv.setText(vtv.getText() + "\n" + row[1]);
	            rtv.setText(rtv.getText() + "\n" + row[6]);
	        }
	        else
	        {
	            ltv.setText(ltv.getText() + row[0]);
	            vtv.setText(vtv.getText() + row[1]);
	            rtv.setText(rtv.getText() + row[6]);
	        }
	    }

		Double[] macroCals =  {protCals, carbCals, fatsCals};
		return macroCals;
		
	}
	/**
	 * Turns macro calories into whole percentages of their sum. Example: 40, 80 and 45 kcal sum to
	 * 165, so the factor is about 0.606 and the shares round to 24, 48 and 27; each share is
	 * rounded on its own, so the three need not add up to 100.
	 */
	private void setGraphLabels(double protCals, double carbCals, double fatsCals)
	{
		double protPercent, carbPercent, fatPercent;
		// Prints the rounded value with no decimals.
		DecimalFormat zeroDigit = new DecimalFormat("#,##0");

		Double calFactor = 100 / (protCals + carbCals + fatsCals);
		protPercent = Math.round(calFactor * protCals);
		carbPercent = Math.round(calFactor * carbCals);
		fatPercent = Math.round(calFactor * fatsCals);
		
		String macroProt, macroCarb, macroFats;
		macroProt = zeroDigit.format(protPercent); 
		macroCarb = zeroDigit.format(carbPercent); 
		macroFats = zeroDigit.format(fatPercent); 
		
		View graph = new MacroPie().execute(this, macroProt, macroCarb, macroFats);
		LinearLayout pieLayout = (LinearLayout) findViewById(R.id.piechart);
		// A serving change replaces the chart drawn before.
		pieLayout.removeAllViews();
		pieLayout.addView(graph, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		TextView pie_prot_labels = (TextView) findViewById(R.id.pie_prot_labels);     
		TextView pie_prot_values = (TextView) findViewById(R.id.pie_prot_values);     
		TextView pie_carb_labels = (TextView) findViewById(R.id.pie_carb_labels);     
		TextView pie_carb_values = (TextView) findViewById(R.id.pie_carb_values);     
		TextView pie_fats_labels = (TextView) findViewById(R.id.pie_fats_labels);     
		TextView pie_fats_values = (TextView) findViewById(R.id.pie_fats_values);     

		pie_prot_labels.setText("Protein");
		pie_carb_labels.setText("Carbs");
		pie_fats_labels.setText("Fats");

		// The legend shows the same rounded strings the chart was given, so the two agree.
		pie_prot_values.setText(macroProt + "%");
		pie_carb_values.setText(macroCarb + "%");
		pie_fats_values.setText(macroFats + "%");
		
	}
}
