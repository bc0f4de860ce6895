/*
 * Handles taps on the employee list in one of two modes chosen by canChangeEmployee: it either
 * opens the employee editor with the tapped row, or returns that employee to the calling screen
 * and closes the list.
 */
package com.ixsalia.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class EmployeeItemClickListener implements AdapterView.OnItemClickListener {
	
	final EmployeeList employeeList;

	EmployeeItemClickListener(EmployeeList employeeList) {
		super();
		this.employeeList = employeeList;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		HashMap<String, String> hashMap = (HashMap<String, String>) adapter.getItemAtPosition(position);
		if (employeeList.canChangeEmployee){
			Bundle data = new Bundle();
			// Every entry of the row map is copied as a string extra, so the editor receives the
			// same keys the list row uses.
			for (String key :  hashMap.keySet()) {
				String keyValue =  hashMap.get(key);
				data.putString(key, keyValue);
			}
			Intent EditeEmployeeIntent = new Intent(employeeList, EmployeeUpdate.class);
			EditeEmployeeIntent.putExtras(data);
			employeeList.startActivity(EditeEmployeeIntent);
		}else{
			Bundle data = new Bundle();
			// Long.parseLong throws NumberFormatException when userID is missing or not numeric.
			data.putLong("id", Long.parseLong(hashMap.get("userID")));
			String userName = hashMap.get("userName");
			String userPhone = hashMap.get("userPhone");
			// An employee with a null or empty name is returned with the phone number as its
			// display name.
			data.putString("name", userName == null || userName.length() == 0 ? userPhone : userName);
			data.putString("phone", userPhone);
			employeeList.setResult(Activity.RESULT_OK, employeeList.getIntent().putExtras(data));
			employeeList.finish();
		}
	}

}
