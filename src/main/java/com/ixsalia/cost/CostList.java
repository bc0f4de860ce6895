/*
 * Lists cost categories, split into a pay list (300001) and a revenue list (300002) that are
 * switched by two radio buttons. loadItems sets up the intents, creates both lists and chooses the
 * title. onDataResult relies on loadItems having created those lists, because it clears and
 * refills them from CostDatabase. When the caller fixes a type, the matching button is checked and
 * the radio group is hidden.
 */
package com.ixsalia.cost;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixsalia.cost.data.CostDatabase;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.SelectData;

import java.util.ArrayList;

public class CostList extends SelectData {
	/**
	 * Type passed in the intent; 0 means the user may switch between pay and revenue.
	 */
	private int type;
	
	@Override
	public final void onHelpButtonReady(TextView helpButton) {
        if(getIntent().getBooleanExtra("isFilter", false)) {
        	helpButton.setVisibility(View.GONE);
        }
	}

	protected ArrayList<ListItem> payItems;
	protected ArrayList<ListItem> revenueItems;
	
	@Override
	public final boolean onDataResult(long lastId, long newId) {
		payItems.clear();
		revenueItems.clear();
		CostDatabase costDatabase = new CostDatabase(this);
		Cursor c = costDatabase.queryAll();
		String name;
		while(c.moveToNext()){
			
			// This local shadows the type field; rows whose value is neither 300001 nor 300002 are
			// skipped.
			long type = c.getLong(c.getColumnIndex("sFieldValue"));
			long id = c.getLong(c.getColumnIndex("_id"));
			name = c.getString(c.getColumnIndex("sFieldName"));
			// Items are flagged when their id matches lastId or newId.
			ListItem item = new ListItem(id, name, "", lastId == id, newId == id);
			item.hideMessage = true;
			if(type == 300001){
				payItems.add(item);
			}else if(type == 300002){
				revenueItems.add(item);
			}
		}
		c.close();
		costDatabase.close();
		return true;
	}
	
    @Override
    public final void loadItems() {
    	updatable = "2271".equals(util.getWindowId());
    	addIntent = new Intent(this, CostCreateUpdate.class);
		itemIntent = new Intent(this, CostCreateUpdate.class);
    	type = getIntent().getIntExtra("type", 0);
    	addIntent.putExtra("type", type);
    	payItems = new ArrayList<ListItem>();
    	revenueItems = new ArrayList<ListItem>();

    	RadioGroup radioGroup = (RadioGroup) findViewById(R.id.cost);
    	View line = findViewById(R.id.line);
    	radioGroup.setVisibility(View.VISIBLE);
    	line.setVisibility(View.VISIBLE);
    	RadioButton pay = (RadioButton) radioGroup.findViewById(R.id.pay);
    	RadioButton revenue = (RadioButton) radioGroup.findViewById(R.id.revenue);
    	pay.setOnCheckedChangeListener(new CostListFirstCheckListener(this));
    	revenue.setOnCheckedChangeListener(new CostListSecondCheckListener(this));
    	if(type == 0){
    		pay.setChecked(true);
    		titleRes = R.string.ui_201406_stream_cost_type;
    	}else{
    		if(type == 300001){
    			pay.setChecked(true);
    			titleRes = R.string.ui_201406_stream_pay_type;
    		}else if(type == 300002){
    			revenue.setChecked(true);
    			titleRes = R.string.ui_201406_stream_rev_type;
    		}
    		radioGroup.setVisibility(View.GONE);
    		line.setVisibility(View.GONE);
    	}
    }
    
    @Override
    public final void openAddData() {
    	if(type == 0){
			// With no fixed type, a new category's direction follows the list currently shown,
			// compared by reference with payItems.
			addIntent.putExtra("isPay", items == payItems);
		}
    	super.openAddData();
    }
}
