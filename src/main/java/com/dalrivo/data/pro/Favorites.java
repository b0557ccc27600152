/*
 * Shows the user's saved foods as a list and links to the app's other screens. onCreate wires five
 * navigation buttons, then getFavorites fills the list from a cursor obtained through DBConnect,
 * binding each row's Long_Desc text into the list_item layout. Tapping a row opens ViewFoodItem
 * and passes the tapped row's id as a string extra named foodID.
 */
package com.dalrivo.data.pro;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class Favorites extends ListActivity {
	
	/**
	 * Database helper, replaced with a new instance each time getFavorites runs.
	 */
	private DBConnect data;
	public String[][] spinnerArray;
	 
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content view is set, so this call
		// must stay ahead of setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites_list);  
		
        Button navAbout = (Button)findViewById(R.id.navAbout);
        navAbout.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
            	Intent myIntent = new Intent(Favorites.this, About.class);
            	Favorites.this.startActivity(myIntent);
        	}
        });
        
        Button navFav = (Button)findViewById(R.id.navFav);
        navFav.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
            	// Starts another copy of this screen on top of the current one, with no flags, so
            	// the favourites are queried again in the new instance.
            	Intent myIntent = new Intent(Favorites.this, Favorites.class);
            	Favorites.this.startActivity(myIntent);
        	}
        });
        
        Button navSearch = (Button)findViewById(R.id.navSearch);
        navSearch.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
            	Intent myIntent = new Intent(Favorites.this, SearchResultsList.class);
            	myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //lets me go to existing to clean stack
            	// This string is the only difference from the compare button, which opens the same
            	// screen with compareFood set to "1".
            	myIntent.putExtra("compareFood", "0");
            	Favorites.this.startActivity(myIntent);
        	}
        });
        
        Button navNutsearch = (Button)findViewById(R.id.navNutsearch);
        navNutsearch.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
            	Intent myIntent = new Intent(Favorites.this, NutsearchResultsList.class);
            	myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //lets me go to existing to clean stack
            	Favorites.this.startActivity(myIntent);
        	}
        });
			
        Button navCompare = (Button)findViewById(R.id.navCompare);
        navCompare.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
            	Intent myIntent = new Intent(Favorites.this, SearchResultsList.class);
            	myIntent.putExtra("compareFood", "1");
            	Favorites.this.startActivity(myIntent);
        	}
        });
       
		getFavorites();
	  }
	  
	  private void getFavorites() {
		  data = new DBConnect(Favorites.this);
		  Cursor favoritesResults = data.getFavorites(); //get the cursor for favorites
		  
		  // The activity takes over this cursor and closes it when the activity is destroyed, so
		  // no explicit close is needed here.
		  startManagingCursor(favoritesResults);
		  
	      // the desired columns to be bound
	      String[] columns = new String[] { "Long_Desc" };
	      // the XML defined views which the data will be bound to
	      int[] to = new int[] { R.id.result_text };
	    
	      // create the adapter using the cursor pointing to the desired data 
	      //as well as the layout information
	      SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(Favorites.this, R.layout.list_item, 
	                    favoritesResults, columns, to);
	      
	      // SimpleCursorAdapter needs the cursor to include an _id column, and that column's value
	      // is what later reaches onListItemClick as foodID.
	      setListAdapter(cursorAdapter);
	  }
	  
	  @Override
	  protected void onListItemClick(ListView l, View v, int position, long foodID) {
	      super.onListItemClick(l, v, position, foodID);
	      Intent i = new Intent(getApplicationContext(),ViewFoodItem.class);
	      // Concatenating with "" turns the long id into its decimal text, so 1001 becomes "1001"
	      // and the extra is stored as a String rather than a long.
	      i.putExtra("foodID", "" + foodID);  
	      startActivity(i);
	  }
 }
