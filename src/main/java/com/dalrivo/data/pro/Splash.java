/*
 * Shows a splash image while a background thread opens the database and runs one food lookup, then
 * waits 900 ms and starts the food search screen in plain mode. The database work stays off the UI
 * thread, and only the activity start is posted back to it with runOnUiThread.
 */
package com.dalrivo.data.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity {
  private Thread worker;
  private DBConnect data;
  public String foodGroup = "";
  public String foodGroupId = "";
  public String[][] spinnerArray;
  
    /** Called when the activity is first created. */
  @SuppressWarnings("deprecation")
@Override
    public void onCreate(Bundle savedInstanceState) {		
	// The activity is being created.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
       super.onCreate(savedInstanceState);
       setContentView(R.layout.splash);     
       LinearLayout splashbg;
	   splashbg = (LinearLayout) findViewById(R.id.splashbg);
	   splashbg.setBackgroundResource(R.drawable.splash);
	 	 
	   worker = new Thread(new Runnable() {
        private void updateUI(final List<Object> updateMessage) {
          // If the thread has been interrupted, the search screen is not started.
          if (!worker.isInterrupted()) {
            runOnUiThread(new Runnable() {
              public void run() {
              	    Intent myIntent = new Intent(Splash.this, SearchResultsList.class);
              	    myIntent.putExtra("compareFood", "0");
                    Splash.this.startActivity(myIntent);
              }
            });
          }
        }

        private List<Object> prework() {
 
           data = new DBConnect(Splash.this);
           data.openDB();
           // The result is discarded; the lookup only touches the database before the first screen
           // needs it.
           data.getFood("01001", "100", false);
           try {
             // Keeps the splash on screen for at least this long after the database work.
             Thread.sleep(900);
           } catch (InterruptedException e) {
             e.printStackTrace();
           }
           return new ArrayList<Object>();
        }

        public void run() {
          updateUI(prework());
        }
      });
	 
	 worker.start();

    }
}
