/*
 * Shows the contact-us layout as a full screen, with the support action bar hidden.
 */
package com.prilanix.mediapack;

import android.os.Bundle;

public class ContactUsActivity extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);
		
		getSupportActionBar().hide();
	}
}
