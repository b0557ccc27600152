/*
 * Lets the user find foods by text and food group and pick one, either to view it or as one side
 * of a two-food comparison. Typing, the Go button and a group selection each call performSearch,
 * which rebinds the list to a new database cursor built from the current text and group. The text
 * and group are kept in fields, so each trigger reuses the other's last value. The compareFood
 * extra drives a three-state flow: "0" opens the picked food, "first" sends both picked ids to the
 * comparison screen, and any other value restarts this screen in "first" mode carrying the picked
 * id.
 */
package com.dalrivo.data.pro;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class SearchResultsList extends ListActivity {
    private DBConnect data;
    /**
     * Column 1 of the selected spinner row, passed to every search; it stays empty until the
     * spinner reports a selection.
     */
    private String foodGroup = "";
    private String foodGroupId = "";
    private String newSearchString = "";
    /**
     * Comparison state read from the launching intent: "0" for plain browsing, "first" once food 1
     * is chosen, and any other value while food 1 is being chosen.
     */
    String compareFood = "0";
    /**
     * Food group rows: column 0 is the text shown in the spinner, column 1 the value passed to
     * searches.
     */
    public String[][] spinnerArray;
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {		
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.results_list);        
        
		// Get the intent that started this activity and extract the compare mode
		String searchString = "";
        newSearchString = "";

		Intent intent = getIntent();
		compareFood = intent.getStringExtra("compareFood");
		EditText searchFoods = (EditText) findViewById(R.id.searchFoods); 
		Button searchGo = (Button) findViewById(R.id.searchGo);
		
        // searchString is always empty here, so the box starts blank; the text watcher is only
        // added further down, so this does not start a search.
        searchFoods.setText(searchString);

        searchGo.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	         	newSearchString = searchFoods.getText().toString();
	        	performSearch(newSearchString, foodGroup);
	        	// hide the keybord
	        	InputMethodManager imm = (InputMethodManager)
	        	getSystemService(INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(searchFoods.getWindowToken(), 0);
	    	}
        });
        // With "first", food 1 is already picked, so the heading asks for food 2; the "1" sent by
        // the compare button lands in the else branch and asks for food 1.
        if(!compareFood.equals("0"))
        {
        	TextView tv = (TextView) findViewById(R.id.compareHeading);
        	tv.setVisibility(View.VISIBLE);
            if(compareFood.equals("first"))
            	tv.setText("CHOOSE FOOD 2");
            else
            	tv.setText("CHOOSE FOOD 1");        
        }
        
        searchFoods.addTextChangedListener(new TextWatcher()
        {
        	@Override
			public void afterTextChanged(Editable s) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {}
	
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				newSearchString = searchFoods.getText().toString();
				// Searches only start from two characters; deleting back to one or zero characters
				// leaves the previous results on screen.
				if(newSearchString.length() > 1)
					performSearch(newSearchString, foodGroup);
			}
        });
        // Attaching the adapter also produces the spinner's first selection callback, which runs
        // the initial search with the empty text and the first group.
        populateGroupsSpinner();
        
        Button navAbout    = (Button)findViewById(R.id.navAbout);
        navAbout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(SearchResultsList.this, About.class);
                SearchResultsList.this.startActivity(myIntent);
            }
        });
        
        Button navFav    = (Button)findViewById(R.id.navFav);
        navFav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(SearchResultsList.this, Favorites.class);
                SearchResultsList.this.startActivity(myIntent);
            }

        });
        Button navSearch    = (Button)findViewById(R.id.navSearch);
        navSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(SearchResultsList.this, SearchResultsList.class);
                // CLEAR_TOP finishes the activities above an existing instance of this screen, so
                // going back to search does not pile up screens; "0" resets to plain browsing.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("compareFood", "0");
                SearchResultsList.this.startActivity(myIntent);
            }

        });
        Button navNutsearch    = (Button)findViewById(R.id.navNutsearch);
        navNutsearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(SearchResultsList.this, NutsearchResultsList.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SearchResultsList.this.startActivity(myIntent);
            }

        });
        Button navCompare    = (Button)findViewById(R.id.navCompare);
        navCompare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(SearchResultsList.this, SearchResultsList.class);
                // No CLEAR_TOP here, so a new instance is stacked; "1" is neither "0" nor "first",
                // which starts the pick of food 1.
                myIntent.putExtra("compareFood", "1");
                SearchResultsList.this.startActivity(myIntent);
            }

        });
	}
	
    /**
     * Opens a DBConnect, queries the foods that match the text within the group, and replaces the
     * list adapter with one bound to that cursor; startManagingCursor ties the cursor's lifecycle
     * to this activity.
     */
    private void performSearch(String searchString, String foodGroup) {
		data = new DBConnect(this);
        Cursor foodResults =  data.searchFoods(searchString, foodGroup);
        startManagingCursor(foodResults);

        // Set up array mapping, and display in the ListView
        String[] from = { "Long_Desc" };     
        // The Long_Desc column of each row goes into result_text of list_item; SimpleCursorAdapter
        // also needs an _id column, whose value arrives as foodID in onListItemClick.
        int[] to = { R.id.result_text };     

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.list_item, foodResults, from, to);

        setListAdapter(adapter); 
        
    }
    
	/**
	 * foodID is the cursor row id and is passed on as a string. Trace: the compare button sends
	 * "1", picking row 12 opens a new screen with "first" and compareFoodID "12", then picking row
	 * 40 sends foodID "12" and foodID2 "40" to CompareFoods.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long foodID) {       
        super.onListItemClick(l, v, position, foodID);
        if(compareFood.equals("0"))
        {
        	Intent i = new Intent(getApplicationContext(), ViewFoodItem.class);
        	i.putExtra("foodID", foodID + "");
        	startActivity(i);
        }
        else{
            if(compareFood.equals("first"))
            {
            	Intent thisIntent = getIntent();
            	Intent i = new Intent(getApplicationContext(), CompareFoods.class);
            	// compareFoodID is the food 1 id that the previous instance of this screen stored
            	// in its intent.
            	i.putExtra("foodID", thisIntent.getStringExtra("compareFoodID") + "");
            	i.putExtra("foodID2", foodID + "");
            	startActivity(i);
            }
            else
            {
            	Intent i = new Intent(getApplicationContext(), SearchResultsList.class);
            	i.putExtra("compareFood", "first");
            	i.putExtra("compareFoodID", foodID + "");
            	startActivity(i);
            }	
        }
	}
	
	// Populate food group spinner and set the current selection
	private void populateGroupsSpinner()
	{
		data = new DBConnect(this);
		spinnerArray = data.getFoodGroups();
		// Copies column 0 of each group row for display; positions stay the same as in
		// spinnerArray, so a selected position indexes back into it.
		String[] foodGroupsArray =  new String[spinnerArray.length];
		for (int k = 0; k < spinnerArray.length; k++) {
			foodGroupsArray[k] = spinnerArray[k][0];
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, foodGroupsArray);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner foodGroups = (Spinner) findViewById(R.id.food_groups_spinner);
		foodGroups.setAdapter(spinnerArrayAdapter);
		if(foodGroup.length() > 0)
		{
			// foodGroupId is parsed as a spinner position here, so it must hold a decimal index
			// inside the list.
			foodGroups.setSelection(Integer.parseInt(foodGroupId));
		}
		foodGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
					long id) {
				
				EditText foodSearchText = (EditText) findViewById(R.id.searchFoods);
				// Reads the box's current text, so a group change keeps whatever is typed.
				newSearchString = foodSearchText.getText().toString();
				foodGroup = spinnerArray[position][1];
				performSearch(newSearchString, foodGroup);
	        }

	        public void onNothingSelected(AdapterView<?> parentView) {
	        	// Do nothing but this method must exist
	        }

	    });		
	}
}
