/*
 * Item click handler for the employee list. It finds the row under the tapped position in the list
 * adapter's cursor and opens authEmployeeSetting, passing that row's _id as the nUserID extra.
 */
package com.ixsalia.auth;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

final class EmployeeItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
    final authEmployeeList employeeList;

    EmployeeItemClickListener2(authEmployeeList authemployeelist) {
        employeeList = authemployeelist;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        SimpleCursorAdapter simplecursoradapter = (SimpleCursorAdapter) employeeList.userListView.getAdapter();
        Cursor cursor = simplecursoradapter.getCursor();
        // Moving to the first row and then by the position offset lands on row i. For position 3
        // the cursor ends on the fourth row, whose _id is read.
        cursor.moveToFirst();
        cursor.move(i);
        long userId = cursor.getLong(cursor.getColumnIndex("_id"));
        Intent intent = new Intent();
        intent.setClass(employeeList, authEmployeeSetting.class);
        Bundle bundle = new Bundle();
        bundle.putLong("nUserID", userId);
        intent.putExtras(bundle);
        employeeList.startActivity(intent);
    }
}
