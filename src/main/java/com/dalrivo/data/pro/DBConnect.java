/*
 * Gives SQLite access to a bundled nutrient database. openDB opens the database file in the app's
 * database folder; if that fails, it first copies the asset foodprov2.db there. The connection it
 * opens is the static db field that every query method uses. Construction, then openDB, must come
 * before any query. Some queries return a Cursor that the caller must close; the rest copy rows
 * into String arrays and close their own cursor. Context and path are static and reset by each
 * constructor call, so all instances share the latest values.
 */
package com.dalrivo.data.pro;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class DBConnect extends Application {
	
	/**
	 * Passed to OpenHelper, whose onCreate and onUpgrade do nothing, so changing it runs no schema
	 * code.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "foodprov2.db";
	/**
	 * Holds the database directory with a trailing slash, so the file path is this plus
	 * DATABASE_NAME.
	 */
	private static String DATABASE_PATH;
	
	private static Context context;
	/**
	 * Null until openDB assigns it; every query method dereferences it.
	 */
	public static SQLiteDatabase db;

	public DBConnect(Context context) {
		DBConnect.context = context;
		// getDatabasePath gives the full file path; getParent drops the file name to leave the
		// folder.
		DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}
	
	public void openDB() {
		OpenHelper openHelper = new OpenHelper(context);

		// check if the database exits
		boolean dbExist = dbExists();
		// An existing file is kept as is; the asset is copied only when opening the file fails.
		if (dbExist) {
			// open the existing database
			db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			
		} else {
			// create the database file and its folder, then close that connection, as the copy
			// from the asset file replaces the file
			openHelper.getWritableDatabase();
			// The helper connection is closed before the copy so it no longer holds the file the
			// copy overwrites.
			openHelper.close();

			try {
				copyDataBase();

				// open the database
				db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			} catch (IOException e) {
				// An Error rather than an exception, so catch blocks for Exception higher up do
				// not intercept it.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database exist or not
	 * @return true if it exists, false is it does not
	 */
	private boolean dbExists() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DATABASE_PATH + DATABASE_NAME;
			// A missing or unopenable file raises SQLiteException; any such failure counts as
			// "does not exist" and triggers a fresh copy.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			// database does't exist
		}
		if (checkDB != null) {
			// The probe connection is only used for the yes/no answer and is closed right away.
			checkDB.close();
		}
		return checkDB != null;
	}

	/**
	 * Create a copy of the database file 
	 * using the asset foodprov2.db
	 * @throws IOException
	 */
	private void copyDataBase() throws IOException{
		// Path to the database file
		String outFileName = DATABASE_PATH + DATABASE_NAME;
		//Open the bundled database asset as the input stream and the database file as the output
		// stream; both are closed when the copy ends or fails
		try (InputStream myInput = context.getAssets().open(DATABASE_NAME);
				OutputStream myOutput = new FileOutputStream(outFileName)) {
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, and the loop stops on that or on 0; each pass
			// writes only the bytes just read from the 1024-byte buffer.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		}
	}
	
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Empty because tables and data come from the copied asset, not from SQL here.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
	
	public String[][] getFoodGroups() {
		String[][] groupsData;
		int FdGrp_Cd;
		int group_des;
		
		Cursor foodGroupsCursor = 	db.rawQuery("SELECT * FROM FD_GROUP ORDER BY group_des ASC LIMIT 50;", null );
		
		FdGrp_Cd = foodGroupsCursor.getColumnIndex("FdGrp_Cd");
		group_des = foodGroupsCursor.getColumnIndex("group_des");
		
		// One extra row at index 0 holds "All Categories" with an empty code; searchFoods treats
		// an empty group code as no group filter.
		groupsData = new String[foodGroupsCursor.getCount() + 1][2];
		 
		groupsData[0][0] = "All Categories";
		groupsData[0][1] = "";
		
		int i = 1;
		if(foodGroupsCursor.getCount() > 0){
			foodGroupsCursor.moveToFirst();
			while(!foodGroupsCursor.isAfterLast()){
				groupsData[i][0] = foodGroupsCursor.getString(group_des).trim();
				groupsData[i][1] = foodGroupsCursor.getString(FdGrp_Cd).trim();
				
				i++;
				foodGroupsCursor.moveToNext();
			}
		}
		foodGroupsCursor.close();
			
		return groupsData;
	}
	
	public String[][] getNutrientTypes() {
		String[][] typesData;
		int nutr_no;
		int friendly_des;
		
		Cursor nutrientTypesCursor = 
			db.rawQuery("SELECT nutr_no, friendly_des FROM nutr_defin WHERE friendly_des!='' AND friendly_des!='Adjusted Protein' ORDER BY friendly_des ASC LIMIT 200;", null );
		
		nutr_no = nutrientTypesCursor.getColumnIndex("nutr_no");
		friendly_des = nutrientTypesCursor.getColumnIndex("friendly_des");
		
		typesData = new String[nutrientTypesCursor.getCount()][2];
		 
		int i = 0;
		if(nutrientTypesCursor.getCount() > 0){
			nutrientTypesCursor.moveToFirst();
			while(!nutrientTypesCursor.isAfterLast()){
				typesData[i][0] = nutrientTypesCursor.getString(friendly_des).trim();
				typesData[i][1] = nutrientTypesCursor.getString(nutr_no).trim();
				
				i++;
				nutrientTypesCursor.moveToNext();
			}
		}
		nutrientTypesCursor.close();
			
		return typesData;
	}
	
	public Cursor searchFoods(String searchString, String foodGroup) {
		// sanitize input
		searchString = searchString.replace("'", "");
		searchString = searchString.replace("/", "");
		searchString = searchString.replace("\\", "");
		searchString = searchString.replace("%", "");
		searchString = searchString.replace(">", "");
		searchString = searchString.replace("<", "");
		searchString = searchString.replace(";", "");
		searchString = searchString.replace(":", "");
		searchString = searchString.replace("?", "");
		
		String wheres = "";
		// Multi-word input becomes one LIKE term per word joined by AND. For example, "green
		// apples" gives words "green" and "apple" and requires both in Long_Desc.
		if ( searchString.contains(" ") ) {
            // Splitting on a single space means consecutive spaces produce empty words, whose '%%'
            // pattern matches any non-null description.
            String seq[] = searchString.split(" ");
            int index = 0;
            for (String text:seq) {

            	if (text.length() > 1) { // check if last letter is an 's', if so remove it.
					String tempText = text.substring(text.length() - 1, text.length());
					// A lowercase character equals its own lowercase form, so only a lowercase
					// trailing "s" is stripped: "Eggs" becomes "Egg" but "EGGS" is unchanged.
					if(tempText.toLowerCase().equals(tempText)) {
			        	if (tempText.toLowerCase().equals("s")) {
			            	// depluralize 
			            	text = text.substring(0, text.length() - 1); 
			            }
					}
            	}
				
            	// AND goes after every term except the last.
            	if ((index + 1) < seq.length) {
            		wheres += " Long_Desc LIKE '%"+text+"%' AND ";
            	} else {
            		wheres += " Long_Desc LIKE '%"+text+"%' ";
            	}
            	
            	index++;
            }
        } else {
        	if (searchString.length() > 1) { // check if last letter is an 's', if so remove it.
				String tempText = searchString.substring(searchString.length() - 1, searchString.length());
				if(tempText.toLowerCase().equals(tempText)) {
		        	if (tempText.toLowerCase().equals("s")) {
		            	// depluralize 
		        		searchString = searchString.substring(0, searchString.length() - 1); 
		            }
				}
        	}
        	
	    	// Single-word input of one character is never depluralized, so a lone "s" is searched
	    	// as is.
	    	wheres = " Long_Desc LIKE '%"+searchString+"%'";
	    }
		
		/* Add Food Group Clause if Present  */
		String[] groupArgs = null;
		if (foodGroup.length() > 0) {
			// The group code is bound through the ? placeholder; groupArgs stays null when there
			// is no group, matching a query with no placeholders.
			wheres += " AND FdGrp_Cd=? ";
			groupArgs = new String[] { foodGroup };
		}
		
		// order the preferred food groups first
		Cursor foodDesCursor = db.rawQuery("SELECT _id, FdGrp_Cd, Long_Desc, NDB_No" +
					" FROM FOOD_DES WHERE "+wheres+
					" ORDER BY FdGrp_Cd='0900' DESC, FdGrp_Cd='1100' DESC, FdGrp_Cd='0500' DESC, "+
					" FdGrp_Cd='0100' DESC, "+
					" FdGrp_Cd='1500' DESC, "+
					" FdGrp_Cd='1300' DESC, "+
					" FdGrp_Cd='1700' DESC,"+
					" Long_Desc ASC LIMIT 200;", groupArgs );
		
		return foodDesCursor;
	}
	
	public Cursor searchNutrients(String nutr_no) {
		
		// Returns the 50 foods with the highest value for one nutrient, with the value and its
		// units; the caller closes the cursor.
		Cursor foodDesCursor = db.rawQuery("SELECT FOOD_DES._id, NUT_DATA.Nutr_Val, FOOD_DES.Long_Desc, nutr_defin.units" +
				" FROM NUT_DATA" +
				" JOIN FOOD_DES ON NUT_DATA.NDB_No=FOOD_DES.NDB_No" +
				" JOIN nutr_defin ON nutr_defin.nutr_no=NUT_DATA.Nutr_No" +
				" WHERE nutr_defin.nutr_no = ? ORDER BY NUT_DATA.Nutr_Val DESC LIMIT 50;",
				new String[] { String.valueOf(nutr_no) } );

		return foodDesCursor;
	}
	
	public Cursor getFavorites() {
		// order the preferred food groups first
		Cursor foodDesCursor = db.rawQuery("SELECT _id, FdGrp_Cd, Long_Desc, NDB_No" +
					" FROM FOOD_DES WHERE FOOD_DES.fav=1" +
					" ORDER BY FdGrp_Cd='0900' DESC, FdGrp_Cd='1100' DESC, FdGrp_Cd='0500' DESC, "+
					" FdGrp_Cd='0100' DESC, "+
					" FdGrp_Cd='1500' DESC, "+
					" FdGrp_Cd='1300' DESC, "+
					" FdGrp_Cd='1700' DESC,"+
					" Long_Desc ASC LIMIT 200;", null );
		
		return foodDesCursor;
	}
	
	public String[][] getFood(String foodID, String servingGrams, Boolean comparing) {
		String[][] foodData;
		int Nutr_Val;
		int friendly_des;
		int units;
		int tagname;
		int nutr_grp;
		int Long_Desc;
		int rdi;
		int fav;
		
		// One row per nutrient of the food, in sr_order; nutrients with an empty friendly name or
		// group are excluded.
		Cursor nutDataCursor = db.rawQuery("SELECT FOOD_DES.Long_Desc, FOOD_DES.fav, nutr_defin.rdi, nutr_defin.units, nutr_defin.tagname, NUT_DATA.Nutr_Val, nutr_defin.friendly_des, nutr_defin.nutr_grp" +
				" FROM NUT_DATA" +
				" JOIN FOOD_DES ON FOOD_DES.NDB_No = NUT_DATA.NDB_No" +
				" JOIN nutr_defin ON NUT_DATA.Nutr_No=nutr_defin.nutr_no" +
				" WHERE FOOD_DES._id=? AND nutr_defin.friendly_des!='' AND nutr_defin.nutr_grp!=''" +
				" ORDER BY nutr_defin.sr_order ASC LIMIT 200;", new String[] { String.valueOf(foodID) } );
		
		// Each row has 8 columns: 0 label, 1 formatted value, 2 tagname, 3 nutrient group, 4 raw
		// adjusted value, 5 food name, 6 percent of RDI, 7 fav flag.
		foodData = new String[nutDataCursor.getCount()][8];
		 
		int i = 0;
		if(nutDataCursor.getCount() > 0){
			nutDataCursor.moveToFirst();
			
			Nutr_Val = nutDataCursor.getColumnIndex("Nutr_Val");
			friendly_des = nutDataCursor.getColumnIndex("friendly_des");
			units = nutDataCursor.getColumnIndex("units");
			tagname = nutDataCursor.getColumnIndex("tagname");
			nutr_grp = nutDataCursor.getColumnIndex("nutr_grp");
			Long_Desc = nutDataCursor.getColumnIndex("Long_Desc");
			rdi = nutDataCursor.getColumnIndex("rdi");
			fav = nutDataCursor.getColumnIndex("fav");
			
			// Both patterns group thousands using the default locale's symbols; 1234.56 formats as
			// "1,234.6" with one digit and "1,235" with none.
			DecimalFormat oneDigit = new DecimalFormat("#,##0.0");
			DecimalFormat zeroDigit = new DecimalFormat("#,##0");
			
			while(!nutDataCursor.isAfterLast()){
				// Adjust Nutrient Values on the serving size basis - multiply nutrient value by the number of servings consumed
				double baseNutrientValue = Double.parseDouble(nutDataCursor.getString(Nutr_Val).trim());
				
				// servingGrams must parse as a number or this throws NumberFormatException; "250"
				// gives 2.5 servings.
				double servingsConsumed = Double.parseDouble(servingGrams) / 100; /* E.g. 200g / 100g = 2 servings */ 
				// For example, a base of 3.2 g at 2.5 servings gives 8.0 g.
				double nutrientAdjustedVal = baseNutrientValue * servingsConsumed; 
				
				/* Food_Data Cols - 0:->friendlyLabel - 1:->nutrValue(unit) - 2:->tagname*/
				foodData[i][0] = nutDataCursor.getString(friendly_des).trim();
				
				// Special Case: don't add units for calories unless comparing
				if( nutDataCursor.getString(units).trim().equals("kcal")){
					if (comparing) {
						foodData[i][1] = zeroDigit.format(nutrientAdjustedVal) + "kcal";
					} else {
						foodData[i][1] = zeroDigit.format(nutrientAdjustedVal);
					}
				} else {
					// The unit follows with no space, e.g. "8.0g".
					foodData[i][1] = oneDigit.format(nutrientAdjustedVal) + nutDataCursor.getString(units).trim();
				}
				
				foodData[i][2] = nutDataCursor.getString(tagname).trim(); 
				foodData[i][3] = nutDataCursor.getString(nutr_grp).trim();
				// The unformatted double is kept alongside the display string, e.g. "8.0".
				foodData[i][4] = Double.toString(nutrientAdjustedVal); 
				foodData[i][5] = nutDataCursor.getString(Long_Desc).trim(); 
				
				if (nutDataCursor.getInt(rdi) > 0) {
					// For example, 8.0 against an rdi of 65 gives 12.3…, formatted as "12%".
					Double percentRDI = (100 * (nutrientAdjustedVal / nutDataCursor.getInt(rdi) ) );
					foodData[i][6] = zeroDigit.format(percentRDI) + "%";
				} else {
					// A non-positive rdi gets this placeholder instead of a percentage.
					foodData[i][6] = "~  ";
				}
				
				foodData[i][7] = String.valueOf(nutDataCursor.getString(fav));
				
				i = i + 1;
				nutDataCursor.moveToNext();
			}
		}
		nutDataCursor.close();
		
		return foodData;
	}
	
	public String getFoodNDB(String foodID) {
		// "0" is returned when no food row has this id.
		String foodDataNDB = "0";
		
		Cursor foodDesCursor = db.rawQuery("SELECT NDB_No FROM FOOD_DES WHERE _id = ? LIMIT 1;",
				new String[] { String.valueOf(foodID) } );
		
		int NDB_No;
		NDB_No = foodDesCursor.getColumnIndex("NDB_No");
		
		if(foodDesCursor.getCount() > 0){
			foodDesCursor.moveToFirst();
			// LIMIT 1 means this loop runs at most once.
			while(!foodDesCursor.isAfterLast()){
				foodDataNDB = foodDesCursor.getString(NDB_No).trim();
				foodDesCursor.moveToNext();
			}
		}
		foodDesCursor.close();
			
		return foodDataNDB;
	}
	
	public String[][] getFoodWeights(String foodNDBNo) {
		String[][] weightData;
		int Msre_Desc;
		int Gm_Wgt;
		int Amount;
		
		Cursor weightCursor =	db.rawQuery("SELECT Amount, Msre_Desc, Gm_Wgt FROM WEIGHT WHERE NDB_No = ? LIMIT 20;",
				new String[] { String.valueOf(foodNDBNo) } );
		
		Msre_Desc = weightCursor.getColumnIndex("Msre_Desc");
		Gm_Wgt = weightCursor.getColumnIndex("Gm_Wgt");
		Amount = weightCursor.getColumnIndex("Amount");
		
		// The extra row at index 0 is a default 100 g option; column 1 holds a gram string suited
		// to getFood's servingGrams.
		weightData = new String[weightCursor.getCount() + 1][2];
		
		// Add default 100g weight option
		weightData[0][0] = "100g Serving";
		weightData[0][1] = "100";
		
		int i = 1;
		if(weightCursor.getCount() > 0){
			
			weightCursor.moveToFirst();
			while(!weightCursor.isAfterLast()){  	
				/* Weight Data Cols - 0:->amount / msreDesc (Gram Weight) - 1:->gmWeight */
				weightData[i][0] = weightCursor.getString(Amount).trim()+ " " +
						weightCursor.getString(Msre_Desc).trim()+ " (" +
						weightCursor.getString(Gm_Wgt).trim()+ "g)"; 
				weightData[i][1] = weightCursor.getString(Gm_Wgt).trim(); 
								
				i = i + 1;
				weightCursor.moveToNext();
			}
		}
		weightCursor.close();
			
		return weightData;
	}
	
	public boolean toggleFavorite(String foodID) {
		boolean result = false;
		String[] idArgs = new String[] { String.valueOf(foodID) };
		
		// A row comes back only if this id exists and is currently a favorite.
		Cursor checkFavCursor = db.rawQuery("SELECT _id, fav FROM FOOD_DES WHERE _id=? AND fav=1 LIMIT 1;", idArgs);
		
		// An id with no row takes the else branch, where the update touches no rows yet true is
		// still returned.
		if (checkFavCursor.getCount() > 0) {
			checkFavCursor.close();
			db.execSQL("UPDATE FOOD_DES SET fav=0 WHERE _id=?;", idArgs);
			result = false;
		} else {
			checkFavCursor.close();
			db.execSQL("UPDATE FOOD_DES SET fav=1 WHERE _id=?;", idArgs);
			result = true;
		}
		
		// True means the food is now marked as a favorite, false that it was unmarked.
		return result;
	}
}
