/*
 * Shows the static pay-success layout and does nothing else.
 */
package com.telsanex.pinterclub;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PaySuccessActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
	}
}
