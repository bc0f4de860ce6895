/*
 * Lets the user pick a date range and, optionally, a business partner, then lists the matching
 * product documents for either the sell-out or the sell-in transaction type, with money totals
 * above the list. The date and partner buttons fill shared state: the static beginTime and
 * endTime, the instance bpartnerId, and the static orderType that the receivable or payable button
 * sets. Those buttons check the range and call loadReconciliation. It queries the local database,
 * fills the summary, swaps in a paged adapter and keeps the open cursor and helper until the next
 * load or onDestroy. A successful return from the partner picker reloads with the new partner.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.listview.PagedCursorAdapter;
import com.ixsalia.ui.listview.PageListView;

import java.text.DecimalFormat;
import java.util.Calendar;

public class ReconciliateActivity extends Activity
{
    /**
     * These range bounds are compared directly against nDateTime in the query, and begin must not
     * exceed end before any load; because they are static, they carry over to later instances of
     * this activity in the same process.
     */
    public static long beginTime = 0, endTime = 0;
    public static long lastBeginTime = -1, lastEndTime = -1;
    /**
     * This transaction-type name is used both for the join filter and for choosing between the
     * receivable and payable layouts and totals; it is empty until the receivable or payable
     * button sets it.
     */
    private static String orderType = "";
    LinearLayout searchConditionLayout, summaryLayout;
    Button filterButton;
    Button fromDateButton, toDateButton;
    private Button bpartnerButton;

    /**
     * Both date buttons open the same dialog id 1, so this flag is the only record of which end of
     * the range the user is editing.
     */
    boolean isFromDateSelected;
    /**
     * This supplies the picker's initial date; since showDialog reuses a dialog once it is built,
     * only its value at first creation matters.
     */
    Calendar calendar;
    //从
    int fromYear, fromMonth, fromDay;
    //至
    int toYear, toMonth, toDay;

    /**
     * This is the partner filter for the query; zero means no partner filter, and it is replaced
     * by the id returned from the partner picker.
     */
    private long bpartnerId = 0;
    boolean enabled = true;
    ReceiverNetworkClient networkTask = null;
    ProgressDialog progressDialog = null;
    /**
     * The helper and cursor backing the list stay open while the adapter reads them, and they are
     * closed when replaced or when the activity is destroyed.
     */
    private DatabaseHelper reconDbHelper = null;
    private Cursor reconCursor = null;

    /*
     * 格式化金额
     */
    private static String formatMoney(Double fAmount)
    {
		// The amount gets two fixed decimals and no grouping, so 1234.5 becomes "1234.50" and 0.5
		// becomes "0.50".
		return new DecimalFormat("##0.00").format(fAmount);
	}
	
    public View.OnClickListener expandListener = new ReconciliateExpandListener(this );
    
    // 导出按钮的点击监听
    View.OnClickListener exportListener = new ReconciliateExportListener( this );

    View.OnClickListener backListener = new ActivityFinishListener( this );

    final class BpartnerClickListener implements View.OnClickListener
    {
        @Override
        public final void onClick( View view )
        {
            Intent intent = new Intent();
            intent.setClass( ReconciliateActivity.this, BusinessPartner.class );
            // onActivityResult matches request code 1 to read the chosen partner id.
            startActivityForResult( intent, 1 );
        }
    }

    /**
     * 列表中的Item监听
     */
    AdapterView.OnItemClickListener itemClickListener = new ReconciliateItemClickListener(this );
    /**
     * 日期选择监听
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new ReconciliateDateSetListener( this );


    final class FromDateClickListener implements View.OnClickListener
    {
        @Override
        public final void onClick( View view )
        {
            isFromDateSelected = true;
            // Dialog id 1 is the date picker built in onCreateDialog.
            showDialog( 1 );
        }
    }


    final class ToDateClickListener implements View.OnClickListener
    {
        @Override
        public final void onClick( View view )
        {
            isFromDateSelected = false;
            showDialog( 1 );
        }
    }


    // 历史核算
    final class HistoryClickListener implements View.OnClickListener
    {
        final ReconciliateActivity activity = ReconciliateActivity.this;
        @Override
        public final void onClick( View view )
        {
            // The confirmation text embeds the current labels of both date buttons, each on its
            // own line, so the user sees the range before the positive button hands off to
            // ReconciliateThreadStartListener.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder( ReconciliateActivity.this ).setTitle( R.string.r_history_title ).setMessage( getString( R.string.r_history_msg ) + getString( R.string.r_dateBegin ) + fromDateButton.getText() + "\n" + getString( R.string.r_dateEnd ) + toDateButton.getText() + "\n" ).setPositiveButton( R.string.r_history_down,
                    new ReconciliateThreadStartListener(this) );

            alertDialog.setNegativeButton( R.string.r_history_back, new DialogNoOpListener(this) );

            alertDialog.show();

        }

    }


    // 过滤条件显示按钮的事件
    View.OnClickListener filterListener = new ReconciliateShowResultListener( this );

    /**
     * 获取对账的结果
     */
    public final void loadReconciliation()
    {
        // A new helper is opened for each load; it must stay open while its cursor is on screen,
        // so it is stored at the end rather than closed.
        DatabaseHelper dbHelper = new DatabaseHelper( this );
        long productId = dbHelper.getTransacTypeId( orderType );
        String order_type = orderType;
        // Local copies fix the filter values for this one query.
        long bpartnerId = this.bpartnerId;
        long beginTime = ReconciliateActivity.beginTime;
        long endTime = ReconciliateActivity.endTime;

        // The inner join keeps only documents whose transaction-type row is named by the current
        // orderType.
        String sql = "SELECT [T_PRODUCTDOC].[_id],[T_STRING].[sFieldName], [T_PRODUCTDOC].[sProductName],[T_PRODUCTDOC].[nProductQty], [T_PRODUCTDOC].[fAmount], [T_PRODUCTDOC].[fReceived]  FROM [T_PRODUCTDOC] INNER JOIN [T_STRING] ON [T_PRODUCTDOC].[nProductTransacType] = [T_STRING].[_id] and [T_STRING].[sFieldName]='" + order_type + "' ";
        // BETWEEN includes both ends, so a document stamped exactly at endTime is listed; rows are
        // also limited to the helper's shop and to a deletion flag that is null or differs from
        // both excluded codes.
        sql += "where " + "[T_PRODUCTDOC].[nDateTime]" + " between " + beginTime + " and " + endTime + "  " + " and " + "[T_PRODUCTDOC].[nShopID]" + "=" + dbHelper.shopId + " " + "and ((" + "[T_PRODUCTDOC].[nDeletionFlag]" + "<> 170001 and " + "[T_PRODUCTDOC].[nDeletionFlag]" + "<>1) or (" + "[T_PRODUCTDOC].[nDeletionFlag]" + " is null)) ";

        // The extra type filter is added only when the name resolves to a positive id; zero or a
        // negative id leaves just the join condition.
        if( productId > 0 )
        {
            sql += "and " + "nProductTransacType" + "=" + (productId) + " ";
        }
        // A bpartnerId of zero lists documents for every partner.
        if(bpartnerId > 0)
        {
            sql += "and " + "nBPartnerID" + " =" + bpartnerId + " ";
        }

        // desc applies only to the type key, so dates sort in ascending order.
        sql += "order by " + "[T_PRODUCTDOC].[nDateTime]" + ", " + "[T_PRODUCTDOC].[nProductTransacType]" + " desc;";

        // This cursor is not closed in this method because the adapter reads from it; it is closed
        // on the next load or in onDestroy.
        Cursor cursorProduct = dbHelper.db.rawQuery( sql, null );


        // The toast keeps the no-result message unless the summary query returns a row.
        String toastStr = getString( R.string.r_lv_no_result );
        // Sell-out fills the receivable and received totals; any other type fills the payable and
        // paid totals from the sell-in summary.
        if( orderType.equals( getString( R.string.order_type_sell_out ) ) )
        {
            Cursor cursor = dbHelper.querySummary( dbHelper.getTransacTypeId( getString( R.string.order_type_sell_out ) ),bpartnerId, beginTime, endTime );

            // Only the first summary row is read; an empty cursor leaves the labels as they were,
            // and the button handlers blank them before loading.
            if( cursor.getCount() > 0 )
            {
                cursor.moveToFirst();

                ( (TextView) ReconciliateActivity.this.findViewById( R.id.r_sum_receivableValue ) ).setText( formatMoney( cursor.getDouble( cursor.getColumnIndex( "fAmount" ) ) ) );
                ( (TextView) ReconciliateActivity.this.findViewById( R.id.r_sum_receivedValue ) ).setText( formatMoney( cursor.getDouble( cursor.getColumnIndex( "fReceived" ) ) ) );

                toastStr = getString( R.string.r_lv_result );
            }

            cursor.close();
        }
        else
        {
            Cursor cursor = dbHelper.querySummary( dbHelper.getTransacTypeId( getString( R.string.order_type_sell_in ) ), bpartnerId, beginTime, endTime );

            if( cursor.getCount() > 0 )
            {
                cursor.moveToFirst();

                ( (TextView) ReconciliateActivity.this.findViewById( R.id.r_sum_payableValue ) ).setText( formatMoney( cursor.getDouble( cursor.getColumnIndex( "fAmount" ) ) ) );
                ( (TextView) ReconciliateActivity.this.findViewById( R.id.r_sum_paidValue ) ).setText( formatMoney( cursor.getDouble( cursor.getColumnIndex( "fReceived" ) ) ) );

                toastStr = getString( R.string.r_lv_result );
            }

            cursor.close();
        }

        PagedCursorAdapter adapter;
        int receivableId;
        TextView receivableTxt = (TextView) ReconciliateActivity.this.findViewById( R.id.r_receivableTxt1 );
        TextView receivedTxt = (TextView) ReconciliateActivity.this.findViewById( R.id.r_receivedTxt1 );
        View view = ReconciliateActivity.this.findViewById( R.id.r_itemdetails );

        // The row layout and column captions are picked by the same type test that chose the
        // totals.
        if( !orderType.equals( getString( R.string.order_type_sell_out ) ) )
        {
            receivableId = R.layout.reconciliate_data_payable;
            receivableTxt.setText( getString( R.string.r_payableTxt1 ) );
            receivedTxt.setText( getString( R.string.r_paidTxt1 ) );
        }
        else
        {
            receivableTxt.setText( getString( R.string.r_receivableTxt1 ) );
            receivedTxt.setText( getString( R.string.r_receivedTxt1 ) );

            receivableId = R.layout.reconciliate_data_receivable;
        }

        // The four columns map in order onto the product, quantity, total price and received views
        // of the chosen row layout.
        adapter = new PagedCursorAdapter( ReconciliateActivity.this, receivableId,
                cursorProduct, new String[]{ "sProductName", "nProductQty", "fAmount",
                        "fReceived" },
                new int[]{ R.id.r_productTxt, R.id.r_amountTxt, R.id.r_totalPriceTxt, R.id.r_receivedValue } );


        // After a load the search form collapses, and the title-bar filter button appears.
        ReconciliateActivity.this.filterButton.setVisibility( View.VISIBLE );
        ReconciliateActivity.this.searchConditionLayout.setVisibility( View.GONE );
        ReconciliateActivity.this.summaryLayout.setVisibility( View.VISIBLE );

        PageListView pageListView = (PageListView) ReconciliateActivity.this.findViewById( R.id.reconciliateLv );
        pageListView.setAdapter( adapter );

        // The previous cursor and helper are closed only after the list has its new adapter, so
        // the list never reads from a closed cursor.
        if( reconCursor != null )
        {
            reconCursor.close();
        }
        if( reconDbHelper != null )
        {
            reconDbHelper.close();
        }
        reconCursor = cursorProduct;
        reconDbHelper = dbHelper;

        ( (TextView) findViewById( R.id.ra_exportBtn ) ).setVisibility( View.VISIBLE );
        // The toast reports whether the summary found data, not whether the list has any rows.
        Toast.makeText( ReconciliateActivity.this, toastStr, Toast.LENGTH_SHORT ).show();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        switch( requestCode )
        {
            case 0:
            {
                switch( resultCode )
                {
                    case Activity.RESULT_OK:
                    {
                        loadReconciliation();

                        break;
                    }

                    default:
                        break;
                }
                break;
            }

            case 1:
            {
                switch( resultCode )
                {
                    case Activity.RESULT_OK:
                    {
                        // The picker returns the partner id as the long extra bpartnerID, and the
                        // partner's name is then looked up to label the button.
                        final Bundle extras = data.getExtras();
                        bpartnerId = extras.getLong( "bpartnerID" );

                        //获取选中往来单位名称
                        DatabaseHelper dbHelper = new DatabaseHelper( ReconciliateActivity.this );

                        final Cursor cursor = dbHelper.getBusinessPartner( bpartnerId );
                        // If the id matches no partner, the button label stays as it was, but the
                        // id is still used for filtering.
                        if( cursor.getCount() > 0 )
                        {
                            cursor.moveToFirst();
                            String value = cursor.getString( cursor.getColumnIndex( "sName" ) );

                            bpartnerButton.setText( value );
                        }

                        cursor.close();
                        // This helper is separate from the one backing the list, so it is closed
                        // right away.
                        dbHelper.close();
                    }
                }
                break;
            }
        }

        // Any successful result reloads the list, so a newly chosen partner takes effect
        // immediately.
        switch( resultCode )
        {
            case Activity.RESULT_OK:
            {
                loadReconciliation();

                break;
            }

            default:
                break;
        }
    }


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // An analytics event is recorded each time the screen is created.
        com.umeng.analytics.MobclickAgent.onEvent( this, "reconciliation" );
        // 标题栏
        requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
        // setContentView comes after the custom-title feature is requested and before
        // setFeatureInt applies the title layout, which is the order the window requires.
        setContentView( R.layout.reconciliate );
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar );
        ( (TextView) findViewById( R.id.ui_titlebar_txt ) ).setText( R.string.mainmenu_reconciliate );

        isFromDateSelected = false;
        calendar = Calendar.getInstance();

        //过滤条件区
        searchConditionLayout = (LinearLayout) findViewById( R.id.i_searchCondition_Ll );
        summaryLayout = (LinearLayout) findViewById( R.id.i_summary_Ll );
        filterButton = (Button) findViewById( R.id.ui_titlebar_help_btn );
        // The filter button stays hidden until a first load collapses the search form.
        filterButton.setVisibility( View.GONE );
        filterButton.setBackgroundResource( R.drawable.filter_btn );
        filterButton.setText( "   " );
        filterButton.setOnClickListener( filterListener );

        //从
        fromDateButton = (Button) findViewById( R.id.fromDataButton );
        fromDateButton.setOnClickListener( new FromDateClickListener() );

        //至
        toDateButton = (Button) findViewById( R.id.toDataButton );
        toDateButton.setOnClickListener( new ToDateClickListener() );

        bpartnerButton = (Button) findViewById( R.id.r_bpartnerBtn );
        bpartnerButton.setOnClickListener( new BpartnerClickListener() );

        ( (Button) findViewById( R.id.ui_titlebar_back_btn ) ).setOnClickListener( backListener );

        final class ReceivableClickListener implements View.OnClickListener
        {
            @Override
            public final void onClick( View view )
            {
                // Both dates must be picked first; if either button's label is empty, a centred
                // toast is shown instead of loading.
                if( fromDateButton.getText().toString().equals( "" ) || toDateButton.getText().toString().equals( "" ) )
                {
                    Toast toast = Toast.makeText( ReconciliateActivity.this, R.string.r_dataToast, Toast.LENGTH_SHORT );
                    toast.setGravity( Gravity.CENTER, 0, 0 );

                    toast.show();
                }
                else if( ReconciliateActivity.beginTime > ReconciliateActivity.endTime )
                {
                    // A begin after the end, such as a from date of the 10th with a to date of the
                    // 3rd, shows alert dialog 2 instead of loading.
                    showDialog( 2 );
                }
                else
                {
                    // Setting the type here decides the query filter as well as which totals and
                    // layout loadReconciliation uses.
                    orderType = getString( R.string.order_type_sell_out );

                    ( (TextView) findViewById( R.id.r_sum_receivableValue ) ).setText( "" );
                    ( (TextView) findViewById( R.id.r_sum_receivedValue ) ).setText( "" );
                    loadReconciliation();
                }
            }
        }

        ( (Button) findViewById( R.id.r_receivableButton ) ).setOnClickListener( new ReceivableClickListener() );


        final class PayableClickListener implements View.OnClickListener
        {
            @Override
            public final void onClick( View view )
            {
                if( fromDateButton.getText().toString().equals( "" ) || toDateButton.getText().toString().equals( "" ) )
                {
                    Toast toast = Toast.makeText( ReconciliateActivity.this, R.string.r_dataToast, Toast.LENGTH_SHORT );
                    toast.setGravity( Gravity.CENTER, 0, 0 );

                    toast.show();
                }
                else if( ReconciliateActivity.beginTime > ReconciliateActivity.endTime )
                {
                    showDialog( 2 );
                }
                else
                {

                    // The sell-in type switches the load to the payable layout and to the payable
                    // and paid totals.
                    orderType = getString( R.string.order_type_sell_in );


                    ( (TextView) findViewById( R.id.r_sum_payableValue ) ).setText( "" );
                    ( (TextView) findViewById( R.id.r_sum_paidValue ) ).setText( "" );
                    loadReconciliation();
                }
            }
        }


        ( (Button) findViewById( R.id.r_payableButton ) ).setOnClickListener( new PayableClickListener() );

        ( (ImageView) findViewById( R.id.r_history ) ).setOnClickListener( new HistoryClickListener() );

        final PageListView lv = (PageListView) findViewById( R.id.reconciliateLv );
        lv.setClickable( true );
        lv.setOnItemClickListener( itemClickListener );


        TextView b = (TextView) findViewById( R.id.ra_exportBtn );
        // The export button stays hidden until a load has produced a list.
        b.setVisibility( View.GONE );
        b.setOnClickListener( exportListener );

        (findViewById( R.id.r_expandedTxt )).setOnClickListener( expandListener );
    }

    @Override
    protected Dialog onCreateDialog( int id )
    {
        Dialog dialog = null;

        switch( id )
        {
            case 1:
            {
                // The picker is built only once, and later showDialog(1) calls reuse it, so it
                // reopens at the last date chosen in it rather than reading calendar again.
                DatePickerDialog datePickerDialog = new DatePickerDialog( ReconciliateActivity.this, dateSetListener, calendar.get( Calendar.YEAR ),
                        calendar.get( Calendar.MONTH ),
                        calendar.get( Calendar.DAY_OF_MONTH ) );
                datePickerDialog.setTitle( getString( R.string.r_pls_time ) );

                dialog = datePickerDialog;

                break;
            }

            case 2:
            {
                // A null positive listener means the button simply closes the alert.
                AlertDialog alertDialog = new AlertDialog.Builder( ReconciliateActivity.this ).setTitle( R.string.l_loginAlertTitle ).setMessage( R.string.r_dataInfo ).setPositiveButton( R.string.l_loginAlertButton,
                        null ).show();

                dialog = alertDialog;

                break;
            }
        }

        // Any id other than 1 or 2 returns null.
        return dialog;
    }

    @Override
    public void onPause()
    {
        // Any receiver and progress dialog this screen holds are stopped and dropped, so neither
        // outlives the paused activity.
        if( networkTask != null )
        {
            networkTask.stopReceiver();
            networkTask = null;
        }

        if( progressDialog != null )
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
        // The cursor and helper kept for the list are released, and nulling them makes a second
        // pass skip them.
        if( reconCursor != null )
        {
            reconCursor.close();
            reconCursor = null;
        }
        if( reconDbHelper != null )
        {
            reconDbHelper.close();
            reconDbHelper = null;
        }
        super.onDestroy();
    }
}
