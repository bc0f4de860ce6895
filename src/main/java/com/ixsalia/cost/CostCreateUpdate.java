/*
 * Screen that creates a cost category or renames an existing one; each category is either a pay
 * type (300001) or a revenue type (300002) stored through CostDatabase. onCreate reads the intent:
 * an _id of 0 means create mode with a type spinner, otherwise the stored name and type are loaded
 * and the delete button is wired. The static saveCost and deleteCost take the activity and read
 * its fields. Each opens and closes its own CostDatabase, shows that database's message and
 * finishes the activity only on success.
 */
package com.ixsalia.cost;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.cost.data.CostDatabase;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners.FinishClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CostCreateUpdate extends MainRootActivity {
	Spinner typeSpinner;
	/**
	 * 0 means the type is chosen from the spinner; otherwise it is 300001 or 300002, taken from
	 * the intent or the stored record.
	 */
	int costType;
	/**
	 * 0 for a new category, otherwise the id of the category being edited.
	 */
	long costId;
	TextView nameEdit;
	private TextView nameLabel;
	private View deleteButton;
	/**
	 * Null in create mode, so any non-empty name counts as changed.
	 */
	String originalName;
	TextView remarksView;

	TextView backButton;

	static void deleteCost(CostCreateUpdate update) {
		CostDatabase costDatabase = new CostDatabase(update);
		boolean deleted = costDatabase.deleteCost(update.costId);
		// The toast shows the database's message whether or not the delete succeeded, and the
		// screen stays open on failure.
		Toast.makeText(update.getApplicationContext(), costDatabase.getMessage(), Toast.LENGTH_SHORT).show();
		costDatabase.close();
		if(deleted){
			update.finish();
		}
	}

	static void saveCost(CostCreateUpdate update) {
		String name = update.nameEdit.getText().toString().trim();
		// The name is trimmed first, so whitespace-only input is rejected as empty.
		if(name.equals("")){
			Toast.makeText(update, R.string.ui_201406_stream_cost_name_no, Toast.LENGTH_SHORT).show();
		}else if(name.equals(update.originalName)){
			// 名称未修改时直接返回
			update.backButton.performClick();
		}else{
			CostDatabase costDatabase = new CostDatabase(update);
			boolean saved;
			if(update.costId == 0){
				// With no fixed type, a new category takes the "value" of the spinner's selected
				// map; otherwise costType is turned into text, so 300002 becomes "300002".
				String type = update.costType == 0 ? (String) ((HashMap<?, ?>) update.typeSpinner.getSelectedItem()).get("value")
						: update.costType + "";
				update.remarksView.getText().toString();
				saved = costDatabase.createCost(name, type);
			}else{
				long id = update.costId;
				update.remarksView.getText().toString();
				// Editing changes only the name; the stored type is kept.
				saved = costDatabase.updateCost(id, name);
			}
			Toast.makeText(update.getApplicationContext(), costDatabase.getMessage(), Toast.LENGTH_SHORT).show();
			costDatabase.close();
			if(saved){
				update.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and setFeatureInt is
		// applied afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201406_cost_createupdate);

		nameLabel = (TextView) findViewById(R.id.cost_name_text);
		nameEdit = (TextView) findViewById(R.id.cost_name_edit);
		remarksView = (TextView) findViewById(R.id.remarks);
		deleteButton = findViewById(R.id.delete);
		typeSpinner = (Spinner)findViewById(R.id.cost_type);
		costId = getIntent().getLongExtra("_id", 0);
		if(costId == 0){
			deleteButton.setVisibility(View.GONE);
			// A fixed type may come from the caller; the two spinner entries map display text to
			// the type values 300001 and 300002.
			costType = getIntent().getIntExtra("type", 0);
			ArrayList<HashMap<String,Object>> costTypes = new ArrayList<HashMap<String,Object>>();
			HashMap<String,Object> payTypeMap = new HashMap<String,Object>();
			payTypeMap.put("name", getString(R.string.ui_201406_stream_pay));
			payTypeMap.put("value", "300001");
			costTypes.add(payTypeMap);
			HashMap<String,Object> revTypeMap = new HashMap<String,Object>();
			revTypeMap.put("name", getString(R.string.ui_201406_stream_rev));
			revTypeMap.put("value", "300002");
			costTypes.add(revTypeMap);
			SimpleAdapter typeAdapter = new SimpleAdapter(CostCreateUpdate.this, costTypes ,R.layout.ui201406_report_filter_sort, new String[]{"name"}, new int[]{R.id.multiselection_item_spinner_text});
			typeAdapter.setDropDownViewResource(R.layout.multiselection_201405_item_dropdown); 
			typeSpinner.setAdapter(typeAdapter);
			// The spinner defaults to pay; revenue is preselected only when no type is fixed and
			// isPay is explicitly false.
			if(costType == 0 && !getIntent().getBooleanExtra("isPay", true)){
				typeSpinner.setSelection(1);
			}
		}else{
			deleteButton.setOnClickListener(new CostCreateUpdateAltClickListener(this));
			CostDatabase costDatabase = new CostDatabase(this);
			Cursor c = costDatabase.queryCost(costId + "");
			c.moveToFirst();
			// The stored sFieldValue becomes costType, so an edited category never shows the type
			// row, and sFieldName fills the field and drives the unchanged-name check.
			costType = c.getInt(c.getColumnIndex("sFieldValue"));
			originalName = c.getString(c.getColumnIndex("sFieldName"));
			nameEdit.setText(originalName);
			c.close();
			costDatabase.close();
		}
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		//titlebar
		backButton = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		backButton.setOnClickListener(new FinishClickListener(this));
		TextView rightButton = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		rightButton.setOnClickListener(new CostCreateUpdateClickListener(this));
		rightButton.setText(R.string.po_submitButton);
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, rightButton, R.drawable.ixsalia_201404_check2);

		TextView titleBar = (TextView) findViewById(R.id.ui_titlebar_txt);
		View costTypeView = findViewById(R.id.cost_type_l);
		// The title and label follow the type. With costType 0 only the create title is set and
		// the type row gets a listener; any other value hides that row.
		if(costType == 0){
			titleBar.setText(R.string.ui_201406_stream_cost_create);
			costTypeView.setOnClickListener(new TimeLabelClickListener(this));
		}else if(costType == 300001){
			if(costId == 0){
				titleBar.setText(R.string.ui_201406_stream_cost_pay_create);
			}else{
				titleBar.setText(R.string.ui_201406_stream_cost_pay_update);
			}
			nameLabel.setText(R.string.ui_201406_stream_pay_name);
		}else if(costType == 300002){
			if(costId == 0){
				titleBar.setText(R.string.ui_201406_stream_cost_rev_create);
			}else{
				titleBar.setText(R.string.ui_201406_stream_cost_rev_update);
			}
			nameLabel.setText(R.string.ui_201406_stream_rev_name);
		}
		if(costType != 0){
			costTypeView.setVisibility(View.GONE);
			findViewById(R.id.cost_name_l).setBackgroundDrawable(getResources().getDrawable(R.drawable.ui201404_viewgroup_background_white_only));
		}

		// Appends a red asterisk to the label to mark the name as required.
		nameLabel.append(Html.fromHtml("<font color='red'>&nbsp*</font>"));
	}
}
