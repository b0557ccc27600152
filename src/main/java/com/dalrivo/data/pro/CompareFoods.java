/*
 * Shows two foods side by side. It reads two food ids from the launching intent, wires the nav
 * buttons to the other screens, then fills two columns of text views with each food's per-100 g
 * nutrients from DBConnect.getFood. populateFoodData runs once per food, with suffix "" and then
 * "2", and finds each target view by a name built from the row's tagname and nutrient group. Each
 * run clears those views and then appends to them, so rows sharing one view become newline-joined
 * lines.
 */
package com.dalrivo.data.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class CompareFoods extends Activity {
	private static final String TAG = "CompareFoods";
	public String foodID;
	public String foodID2;
	public String[][] foodData;
	public String[][] foodData2;
	public String[][] foodDataCompare;
	protected Button _cancelButton;
	protected TextView _percentField;
	
	private DBConnect data;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		// Android requires window features to be requested before any content is added, so this
		// must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.compare_foods);
		
		/* Get Food Selected */
		Intent i = getIntent();
		// If an extra is absent this is null, and getFood then matches no food and yields an empty
		// array, leaving that column blank.
		foodID = i.getStringExtra("foodID");
		foodID2 = i.getStringExtra("foodID2");
		
		/***************************************/
		/** Setup Primary Nav Buttons 		   */
		/***************************************/
		Button navAbout = (Button) findViewById(R.id.navAbout);
		navAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(CompareFoods.this, About.class);
				CompareFoods.this.startActivity(myIntent);
			}
		});
		Button navFav = (Button) findViewById(R.id.navFav);
		navFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(CompareFoods.this, Favorites.class);
				CompareFoods.this.startActivity(myIntent);
			}
		});
		Button navSearch = (Button) findViewById(R.id.navSearch);
		navSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(CompareFoods.this, SearchResultsList.class);
				// With CLEAR_TOP, an existing search list in the back stack is brought forward and
				// the activities above it are finished, instead of stacking a new copy.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The plain search passes "0" and the compare button passes "1" under the same
				// extra name.
				myIntent.putExtra("compareFood", "0");
				CompareFoods.this.startActivity(myIntent);
			}
		});
		Button navNutsearch = (Button) findViewById(R.id.navNutsearch);
		navNutsearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(CompareFoods.this, NutsearchResultsList.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				CompareFoods.this.startActivity(myIntent);
			}
		});
		Button navCompare = (Button) findViewById(R.id.navCompare);
		navCompare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(CompareFoods.this, SearchResultsList.class);
				myIntent.putExtra("compareFood", "1");
				CompareFoods.this.startActivity(myIntent);
			}
		});

		//Initiate Controls
		populateFoodData(foodID, "", false);
		// The "2" suffix and secondItem flag send the second food's output to the second column's
		// views and title.
		populateFoodData(foodID2, "2", true);
	}// End onCreate Method
		
	/**
	 * idSuffix is appended to every view id name, so the layout needs a matching view for each
	 * tagname and nutr_grp the food returns, or findViewById gives null and setText throws.
	 */
	private void populateFoodData(String foodID, String idSuffix, Boolean secondItem) {
		
		//Database Helper
		data = new DBConnect(this);
		
		// getFood reads the static db connection, so openDB must have run earlier in the process;
		// "100" grams gives values per 100 g, and true keeps the "kcal" unit on calories.
		foodDataCompare = data.getFood(foodID, "100", true);
		
		TextView foodTitleText = null;
		if (secondItem) {
			foodTitleText = (TextView) findViewById(R.id.food_title2);
		} else {
			foodTitleText = (TextView) findViewById(R.id.food_title);
		}
		// Row 0 holds the food name; a food with no nutrient rows gives an empty array and no title.
		if (foodDataCompare.length > 0) foodTitleText.setText(foodDataCompare[0][5]);
		
		// Rows whose tagname is in this list also write into a separate total field.
		String[] nutritionLabels = {"ENERC_KCAL", "PROCNT", "FAT", "CHOLE", "FASAT", "CHOCDF", "FIBTG", "SUGAR"};
		// clear the text views before filling them
		for ( String[] row : foodDataCompare) {
			boolean isNutritionLabel = false;
			for (int j = 0; j < nutritionLabels.length; j++) {
				if (nutritionLabels[j].toLowerCase().equals(row[2].toLowerCase())) {
					isNutritionLabel = true;
					break;
				}
			}
			
			if (isNutritionLabel) {
				// For example, tagname "FAT" with suffix "2" looks up the id named
				// nut_label_fat_tot2.
				int nutid = getResources().getIdentifier("nut_label_" + row[2].toLowerCase() + "_tot" + idSuffix, "id", getPackageName());
				TextView tv = (TextView) findViewById(nutid);
				tv.setText("");
			}
			
			// row[3] is the nutrient group; all rows of one group share a label view and a value
			// view, e.g. food_<group>_labels2 and food_<group>_values2.
			int labelId = getResources().getIdentifier("food_" + row[3].toLowerCase() + "_labels" + idSuffix, "id", getPackageName());
			int valueId = getResources().getIdentifier("food_" + row[3].toLowerCase() + "_values" + idSuffix, "id", getPackageName());
			
			TextView ltv = (TextView) findViewById(labelId);
			TextView vtv = (TextView) findViewById(valueId);
			
			ltv.setText("");
			vtv.setText("");
		}
		
		
		// loop through food data and parse to text view
		for ( String[] row : foodDataCompare) {
			boolean isNutritionLabel = false;
			for (int j = 0; j < nutritionLabels.length; j++) {
				if (nutritionLabels[j].toLowerCase().equals(row[2].toLowerCase())) {
					isNutritionLabel = true;
					break;
				}
			}
			
			if (isNutritionLabel) {
				int nutid = getResources().getIdentifier("nut_label_" + row[2].toLowerCase() + "_tot" + idSuffix, "id", getPackageName());
				TextView tv = (TextView) findViewById(nutid);
				if (row[1].trim().length() > 0) {
					// Since the view was just cleared this is normally the value alone; two rows
					// with the same tagname would concatenate.
					tv.setText( tv.getText() + row[1]);
				} else {
					tv.setText("~");
				}
			}
			
			// Empty cells get placeholders so each row still adds a visible line and the label and
			// value columns stay aligned.
			if (row[0] == "" || row[0].length() < 1) row[0] = "~";
			if (row[1] == "" || row[1].length() < 1) row[1] = "-";
			
			/* Set Label and Value Field */
			int labelId = getResources().getIdentifier("food_" + row[3].toLowerCase() + "_labels" + idSuffix, "id", getPackageName());
			int valueId = getResources().getIdentifier("food_" + row[3].toLowerCase() + "_values" + idSuffix, "id", getPackageName());
			
			TextView ltv = (TextView) findViewById(labelId);
			TextView vtv = (TextView) findViewById(valueId);
			
			// A newline goes only between entries, never before the first, so the k-th line of the
			// label view and of the value view always belong to the same row.
			if (ltv.getText().toString().length() > 0) {
				ltv.setText( ltv.getText() + "\n" + row[0]);
				vtv.setText( vtv.getText() + "\n" + row[1]);
			} else {
				ltv.setText( ltv.getText() + row[0]);
				vtv.setText( vtv.getText() + row[1]);
			}
		}
	}
		
}
