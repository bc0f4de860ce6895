/*
 * Binds paged SQL rows into a selectable list whose view ids all come from the config JSON. After
 * the cursor row is bound, its primary-key text decides whether checkedItems marks it checked.
 * Checked rows show stored amounts in an accent color; others show default values in gray.
 * Calculating fields are reformatted to the decimal count from the "settings" preferences. Clicks
 * on the check area go to rowClickListener, and whole-row clicks go to itemClickListener.
 */
package com.ixsalia.ui.listview;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonItemCursorAdapter extends SqlPagedCursorAdapter {
    /**
     * Keyed by a row's trimmed primary-key text. Each value is a JSONObject whose keys are the
     * decimal strings of the input TextView ids, holding the amounts to show.
     */
    public JSONObject checkedItems;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Digits after the decimal point for calculating fields. The constructor replaces the initial
     * -1 with the "nNumberOfDecimal" setting, which defaults to 2.
     */
    private int decimalPlaces = -1;
    private Context context;
    private View.OnClickListener rowClickListener;
    /**
     * Must hold layoutId, tvPrimaryKeyId, checkedTextViewId and rlCheckedViewParentId as ints. It
     * must also hold arrDefaultValues, arrInputNumberTvIds and arrCalculatingFieldIDs as int[]
     * objects stored directly, because getView casts them.
     */
    private JSONObject config;

    public JsonItemCursorAdapter(Context context, int viewLayoutId, Cursor c,
                                 String[] from, int[] to, SQLiteDatabase db, String baseQuery,
                                 int totalCount, JSONObject checkedItems,
                                 View.OnClickListener rowClickListener, JSONObject config) {
        super(context, viewLayoutId, c, from, to, db, baseQuery, totalCount);
        this.context = context;
        this.checkedItems = checkedItems;
        this.rowClickListener = rowClickListener;
        this.config = config;
        SharedPreferences settings = this.context.getSharedPreferences("settings",
                                                                       Context.MODE_PRIVATE);
        this.decimalPlaces = settings.getInt("nNumberOfDecimal", 2);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            int layoutId = config.getInt("layoutId");// int resource;
            int primaryKeyTvId = config.getInt("tvPrimaryKeyId");// int resource;
            int checkedViewId = config.getInt("checkedTextViewId");// int
            // resource;
            int checkRlViewParentId = config.getInt("rlCheckedViewParentId");// int
            // resource;

            LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                view = inflater.inflate(layoutId, parent, false);
            } else {
                view = convertView;
            }
            view.setTag("convertView" + position);

            // Binds the cursor row into the recycled or inflated view. Everything below reads the
            // text written here, so this call must come first.
            super.getView(position, view, parent);

            TextView primaryKeyTextView = (TextView) view
                .findViewById(primaryKeyTvId);
            String primaryKey = primaryKeyTextView.getText().toString().trim();
            // Paired by index with arrInputNumberTvIds. A negative entry sets that input to "0";
            // otherwise the entry is the id of a bound view whose text is copied in.
            int[] arrDefaultValues = (int[]) config.get("arrDefaultValues");// int[]
            // type;
            int[] arrInputNumberTvIds = (int[]) config.get("arrInputNumberTvIds");// int[]
            // type;
            for (int i = 0; i < arrDefaultValues.length; i++) {
                TextView inputNumberText = (TextView) view
                    .findViewById(arrInputNumberTvIds[i]);
                if (arrDefaultValues[i] < 0) {
                    inputNumberText.setText("0");
                } else {
                    TextView defaultValueText = (TextView) view
                        .findViewById(arrDefaultValues[i]);
                    inputNumberText.setText(defaultValueText
                                            .getText().toString().trim());
                }
            }

            Checkable checkedText = (Checkable) view
                .findViewById(checkedViewId);
            RelativeLayout checkedViewParent = (RelativeLayout) view
                .findViewById(checkRlViewParentId);
            // The position is stored under the parent's own id, so rowClickListener can read it
            // back with getTag; a keyed setTag needs a resource id as its key.
            checkedViewParent.setTag(checkRlViewParentId, position);
            checkedViewParent.setOnClickListener(rowClickListener);

            boolean containsPrimaryKey = checkedItems.has(primaryKey);

            TextView inputNumberTextColor = null;
            if (arrInputNumberTvIds.length > 0) {
                inputNumberTextColor = (TextView) view.findViewById(arrInputNumberTvIds[0]);
            }
            if (containsPrimaryKey) {
                // Overwrites the defaults set above. A missing key makes getDouble throw, and the
                // JSONException skips the rest of the binding. Amounts print as double text, e.g.
                // 3 becomes "3.0".
                JSONObject jsonGoodsInfo = (JSONObject) checkedItems
                    .get(primaryKey);
                for (int counter : arrInputNumberTvIds) {
                    TextView text = (TextView) view.findViewById(counter);
                    String amount = "" + jsonGoodsInfo.getDouble("" + counter);
                    text.setText(amount);
                }
                checkedText.setChecked(true);
                if(inputNumberTextColor != null) {
                    inputNumberTextColor.setTextColor(this.context.getResources()
                            .getColor(R.color.ui201406_smj_report_detailed_price_up));
                }
            } else {
                checkedText.setChecked(false);
                if(inputNumberTextColor != null) {
                    inputNumberTextColor.setTextColor(this.context.getResources()
                            .getColor(R.color.ui201406_smj_report_gray));
                }
            }

            int[] arrCalculatingFieldIDs = (int[]) config
                .get("arrCalculatingFieldIDs");
            for (int i : arrCalculatingFieldIDs) {
                TextView calcuText = (TextView) view.findViewById(i);
                // The bound text must parse as a number; e.g. with 2 decimal places, "3.14159"
                // becomes "3.14". A parse failure propagates, because only JSONException is
                // caught.
                double amount = Double.parseDouble(calcuText.getText()
                                                   .toString().trim());
                String result = String.format("%." + decimalPlaces + "f", amount);
                calcuText.setText(result);
            }

        } catch (JSONException e) {
            // After a config failure the partly bound view is returned. It is null if the failure
            // came before inflation, and then no click listener is attached.
            e.printStackTrace();
        }

        if(this.itemClickListener != null && view != null) {
            // A new listener on each bind ties the click to the row's current position, even in a
            // recycled view.
            view.setOnClickListener(new JsonItemClickListener(this, position));
        }
        return view;
    }
}
