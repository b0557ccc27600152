/*
 * Lets the user pick a nutrient from a spinner and lists foods showing that nutrient's value and
 * units. onCreate fills the spinner through populateNutrientsSpinner before wiring the navigation
 * buttons. Each spinner selection maps its position to a nutrient number and calls performSearch,
 * which installs a new cursor adapter. Tapping a result opens ViewFoodItem with the row's id as
 * the foodID extra.
 */
package com.dalrivo.data.pro;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

public class NutsearchResultsList extends ListActivity {
	/**
	 * Replaced by a new DBConnect on every spinner fill and every search.
	 */
	private DBConnect data;
	/**
	 * The spinner is preselected only when this is non-empty, and foodGroupId then supplies the
	 * position.
	 */
	private String foodGroup = "";
	private String foodGroupId = "";
	
	/**
	 * Each row holds a nutrient's display name at index 0 and its nutr_no at index 1, as read by
	 * populateNutrientsSpinner and the selection listener.
	 */
	public String[][] spinnerArray;
	
	/** Called when the activity is first created. */
	  @Override
	  public void onCreate(Bundle savedInstanceState) {

	    super.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.nutresults_list);

	    populateNutrientsSpinner();
	    
        Button navAbout = (Button)findViewById(R.id.navAbout);
        navAbout.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
            	Intent myIntent = new Intent(NutsearchResultsList.this, About.class);
            	NutsearchResultsList.this.startActivity(myIntent);
        	}
        });
        
        Button navFav = (Button)findViewById(R.id.navFav);
        navFav.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
            	Intent myIntent = new Intent(NutsearchResultsList.this, Favorites.class);
            	NutsearchResultsList.this.startActivity(myIntent);
        	}
        });
        
        Button navSearch = (Button)findViewById(R.id.navSearch);
        navSearch.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
            	Intent myIntent = new Intent(NutsearchResultsList.this, SearchResultsList.class);
            	myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //lets me go to existing to clean stack
            	myIntent.putExtra("compareFood", "0");
            	NutsearchResultsList.this.startActivity(myIntent);
        	}
        });
        
        
        Button navCompare = (Button)findViewById(R.id.navCompare);
        navCompare.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
            	Intent myIntent = new Intent(NutsearchResultsList.this, SearchResultsList.class);
            	myIntent.putExtra("compareFood", "1");
            	NutsearchResultsList.this.startActivity(myIntent);
        	}
        });
 
	  }
	  
	  private void performSearch(String nutr_no) {
		  data = new DBConnect(NutsearchResultsList.this);
		  Cursor foodResults = data.searchNutrients(nutr_no); //get the cursor for those food item based on nutr_no
		  
		  // The activity closes managed cursors when it is destroyed.
		  startManagingCursor(foodResults);
		  
	      // the desired columns to be bound
	      String[] columns = new String[] { "Nutr_Val", "units", "Long_Desc" };
	      // the XML defined views which the data will be bound to
	      int[] to = new int[] { R.id.result_text_val, R.id.result_text_units, R.id.result_text };
	    
	      // create the adapter using the cursor pointing to the desired data 
	      //as well as the layout information
	      SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(NutsearchResultsList.this, R.layout.list_item_nut, 
	                    foodResults, columns, to);
	      
	      // Replaces the previous adapter, so the list shows only the newest search's rows.
	      setListAdapter(cursorAdapter);
	  }
	  
	  @Override
	  protected void onListItemClick(ListView l, View v, int position, long foodID) {
	      super.onListItemClick(l, v, position, foodID);
	      Intent i = new Intent(getApplicationContext(),ViewFoodItem.class);
	      // For a cursor adapter the row id is the _id column, and "" + turns it into text such as
	      // "1001".
	      i.putExtra("foodID", "" + foodID);  
	      startActivity(i);
	  }
  
  private void populateNutrientsSpinner() {
      data = new DBConnect(NutsearchResultsList.this);
      spinnerArray = data.getNutrientTypes();
      
      // Copies only the display names, so spinner positions line up with spinnerArray rows:
      // position 3 in the spinner is spinnerArray[3].
      String[] nutrientsArray = new String[spinnerArray.length];
      for (int k = 0; k < spinnerArray.length; k++) {
    	  nutrientsArray[k] = spinnerArray[k][0];
      }
      
      // Application of the Array to the Spinner
      ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
              android.R.layout.simple_spinner_item, nutrientsArray);
      spinnerArrayAdapter
              .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      Spinner nutrientTypes = (Spinner) findViewById(R.id.food_groups_spinner);
      nutrientTypes.setAdapter(spinnerArrayAdapter);
      //if have foodGroup then select it in the spinner
      if (foodGroup.length() > 0) {
    	  // foodGroupId must parse as an int and be a valid position; parseInt throws
    	  // NumberFormatException otherwise.
    	  nutrientTypes.setSelection(Integer.parseInt(foodGroupId));
      }
      
      // Android spinners also report their initial selection, so position 0's nutrient is searched
      // as soon as the screen appears. Choosing position 2 later reads spinnerArray[2][1] and
      // searches for that nutr_no.
      nutrientTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    	  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
    	      //look up desc for that value and run search
    		  String nutr_no = spinnerArray[position][1];
    		  performSearch(nutr_no);
	      }

	      public void onNothingSelected(AdapterView<?> parentView) {
	      }
	    });
      
  }

  
  
}
