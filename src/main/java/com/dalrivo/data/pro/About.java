package com.dalrivo.data.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * About screen: the app's name and what it does.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
