/*
 * Test entry screen. Its "enter" button hands off to MainLaunchListener. On every creation it
 * overwrites shop_id, user_id and language in the private "settings" preferences with fixed
 * values.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixsalia.milestone.R;

public class Main extends MainRootActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.ui201404_main_test);
        
        findViewById(R.id.enter).setOnClickListener(new MainLaunchListener(this));
        
        // Each put uses its own editor and a synchronous commit, replacing any value stored
        // earlier.
        SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
		sp.edit().putString("shop_id", "1338293749842").commit();
		sp.edit().putString("user_id", "1338293749883").commit();
		sp.edit().putString("language", "zh").commit();
    }

}
