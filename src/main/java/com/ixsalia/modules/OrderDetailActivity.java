/*
 * Shows one order or document and routes the user's actions on it. On start, initOrder reads the
 * launching Intent's extras, picks a shared detail object into orderData and loads it; updateViews
 * then draws it. Most button and list handlers ask orderData for an Intent and start another
 * screen with a request code; onActivityResult reloads or saves the remark when that screen
 * returns. Server work runs off the main thread in two AsyncTasks, whose integer results decide
 * whether to reload, finish, warn or ask the user. finish() hands orderData back through
 * onCreateHook and clears it, so nothing may use orderData after it.
 */
package com.ixsalia.modules;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.cost.StreamCreateUpdate;
import com.ixsalia.incomingofpayment.data.GiveUpPaymentOrderDetail;
import com.ixsalia.incomingofpayment.data.PaymentOrderDetail;
import com.ixsalia.incomingofpayment.ui.PaymentDialog;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.NoteActivity;
import com.ixsalia.notification.NotificationServerCommands;
import com.ixsalia.payment.detail.GiveUpPaymentDetail;
import com.ixsalia.payment.detail.PaymentDetail;
import com.ixsalia.print.activity.PrintCheckPrinter;
import com.ixsalia.product.order.ProductOrderDetail;
import com.ixsalia.product.order.ProductReturnDetail;
import com.ixsalia.product.order.SalesProductOrderDetail;
import com.ixsalia.product.order.SalesProductOrderDetailAlt;
import com.ixsalia.product.order.SalesReturnProductOrderDetail;
import com.ixsalia.purchases.detail.PurchaseOrderDetail;
import com.ixsalia.purchases.detail.PurchaseReturnOrderDetail;
import com.ixsalia.report.orderdetail.AssembleOrderDetail;
import com.ixsalia.report.orderdetail.AssembleProductOrderDetail;
import com.ixsalia.report.orderdetail.DismantleOrderDetail;
import com.ixsalia.report.orderdetail.DismantleProductOrderDetail;
import com.ixsalia.report.orderdetail.InventoryChangeOrderDetail;
import com.ixsalia.report.orderdetail.InventoryChangeProductOrderDetail;
import com.ixsalia.report.orderdetail.PriceChangeOrderDetail;
import com.ixsalia.report.orderdetail.PriceChangeOrderDetail2;
import com.ixsalia.report.orderdetail.StockMoveOrderDetail;
import com.ixsalia.report.orderdetail.StockMoveProductDetail;
import com.ixsalia.sales.order.PreorderDetail;
import com.ixsalia.sales.order.ReturnDetail;
import com.ixsalia.sales.order.SalesOrderDetail;
import com.ixsalia.sales.preorder.PreorderOrderDetail;
import com.ixsalia.sales.preorder.PreorderProductDetail;
import com.ixsalia.sales.preorder.PreorderStore;
import com.ixsalia.ui.edittext.EditText;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailActivity extends OrderDetailUI {
    /**
     * Holds the payment dialog made in onConfirmClick so that confirmAmount can later read the
     * views inside its window.
     */
    protected Dialog dialog;
    
    /**
     * Passed to PaymentDialog.create, which lets the dialog post back to this activity.
     */
    protected Handler handler = new OrderDetailHandler(this);

    /**
     * Fetches the order's rows from the server and stores them locally, returning true only if the
     * store reports a successful save. A failed fetch returns false at once and never opens
     * PreorderStore. The store's database is closed right after saving.
     */
    private boolean syncPreorder(String orderId) {
        boolean flag = false;
        ArrayList<HashMap<String, Object>> result;

        try {
            result = NotificationServerCommands.getOrderDetails(this, orderId);
        } catch (Exception e) {
            return flag;
        }

        PreorderStore ps = new PreorderStore(this);
        flag = ps.saveOrdersWithType(orderId, result);
        ps.db.close();

        return flag;
    }

    /**
     * Asks for confirmation with the refuse texts; OrderDetailDialogCallbackB receives the user's
     * answer.
     */
    private void showRefuseDialog() {
        new ConfirmDialogBuilder(this).create(
                getString(R.string.preorder_refuse_dialog_title),
                getString(R.string.preorder_refuse_dialog_content),
                getString(R.string.preorder_refuse_dialog_ok),
                getString(R.string.preorder_refuse_dialog_cancel), true,
                new OrderDetailDialogCallbackB(this)
        ).show();
    }

    /**
     * Loads the order from the Intent and redraws the screen. Any exception while loading closes
     * the activity, so updateViews runs only on a successful load. Used on first show and again
     * after successful child results or sync.
     */
    void initOrder() {
        try {
            loadOrderFromIntent(getIntent());
        } catch (Exception e) {
            finish();
            return;
        }
        updateViews();
    }

	/**
	 * Picks orderData from three extra sets. sOrderNo plus sProductTransacType without sProductID
	 * picks an order-level object; with sProductID it picks a product-level object. The third
	 * branch is reached only when sProductTransacType is missing. Most objects are kept in a
	 * static instance field and built lazily, so one object, holding the first Context given to
	 * it, is shared by later openings.
	 */
	@Override
	protected final void loadOrderFromIntent(Intent data) {
		super.loadOrderFromIntent(data);
		if (data.hasExtra("sOrderNo") && data.hasExtra("sProductTransacType")
				&& !data.hasExtra("sProductID")) {
		    String orderNo = data.getStringExtra("sOrderNo");
			String productTransacType = data.getStringExtra("sProductTransacType");
			// Each type code is compared by value. Pairs of codes share one object, so both codes
			// of a pair load through the same class.
			if (productTransacType.equals("100001")) {
				orderData = SalesOrderDetail.getInstance(this);
			} else if (productTransacType.equals("100015")) {
				orderData = ReturnDetail.getInstance(this);
			} else if (productTransacType.equals("100002")) {
				orderData = PurchaseOrderDetail.getInstance(this);
			} else if (productTransacType.equals("100016")) {
				orderData = PurchaseReturnOrderDetail.getInstance(this);
			} else if (productTransacType.equals("100017")) {
				// The four types that use getInstance are picked the same way in this branch and
				// in the product branch below, so an sProductID extra does not change their
				// object.
				orderData = PaymentOrderDetail.getInstance(this);
			} else if (productTransacType.equals("100025")) {
				orderData = GiveUpPaymentOrderDetail.getInstance(this);
			} else if (productTransacType.equals("100018")) {
				orderData = PaymentDetail.getInstance(this);
			} else if (productTransacType.equals("100026")) {
				orderData = GiveUpPaymentDetail.getInstance(this);
			} else if (productTransacType.equals("100004")
			        || productTransacType.equals("100005")) {
				if (InventoryChangeOrderDetail.instance == null){
					InventoryChangeOrderDetail.instance = new InventoryChangeOrderDetail(this);
				}
				orderData = InventoryChangeOrderDetail.instance;
			} else if (productTransacType.equals("100014")
					|| productTransacType.equals("100013")) {
			    if (StockMoveOrderDetail.instance == null){
			    	StockMoveOrderDetail.instance = new StockMoveOrderDetail(this);
				}
			    orderData = StockMoveOrderDetail.instance;
			} else if (productTransacType.equals("100022")
					|| productTransacType.equals("100021")) {
			    if (AssembleOrderDetail.instance == null){
                    AssembleOrderDetail.instance = new AssembleOrderDetail(this);
                }
                orderData = AssembleOrderDetail.instance;
			} else if (productTransacType.equals("100023")
					|| productTransacType.equals("100024")) {
			    if (DismantleOrderDetail.instance == null){
                    DismantleOrderDetail.instance = new DismantleOrderDetail(this);
                }
                orderData = DismantleOrderDetail.instance;
			} else if (productTransacType.equals("100019")
			        || productTransacType.equals("100020")) {
			    if (PriceChangeOrderDetail.instance == null){
                    PriceChangeOrderDetail.instance = new PriceChangeOrderDetail(this);
                }
                orderData = PriceChangeOrderDetail.instance;
			}
			// If the code matches no case, no hook runs here.
			if (orderData!=null) {
				orderData.onSelectHook(orderNo);
			}
		}else if(data.hasExtra("sOrderNo") && data.hasExtra("sProductID") 
		        && data.hasExtra("sProductTransacType")){
            String orderNo = data.getStringExtra("sOrderNo");
		    String productTransacType = data.getStringExtra("sProductTransacType");
		    String productID = data.getStringExtra("sProductID");

		    if (productTransacType.equals("100001")) {
		        if (SalesProductOrderDetailAlt.instance == null){
		            SalesProductOrderDetailAlt.instance = new SalesProductOrderDetailAlt(this);
                }
                orderData = SalesProductOrderDetailAlt.instance;
            } else if (productTransacType.equals("100015")) {
                if (SalesReturnProductOrderDetail.instance == null){
                    SalesReturnProductOrderDetail.instance = new SalesReturnProductOrderDetail(this);
                }
                orderData = SalesReturnProductOrderDetail.instance;
            } else if (productTransacType.equals("100002")) {
                if (ProductOrderDetail.instance == null){
                    ProductOrderDetail.instance = new ProductOrderDetail(this);
                }
                orderData = ProductOrderDetail.instance;
            } else if (productTransacType.equals("100016")) {
                if (ProductReturnDetail.instance == null){
                    ProductReturnDetail.instance = new ProductReturnDetail(this);
                }
                orderData = ProductReturnDetail.instance;
            } else if (productTransacType.equals("100017")) {
                orderData = PaymentOrderDetail.getInstance(this);
            } else if (productTransacType.equals("100025")) {
                orderData = GiveUpPaymentOrderDetail.getInstance(this);
            } else if (productTransacType.equals("100018")) {
                orderData = PaymentDetail.getInstance(this);
            } else if (productTransacType.equals("100026")) {
                orderData = GiveUpPaymentDetail.getInstance(this);
            } else if (productTransacType.equals("100022")
                    || productTransacType.equals("100021")) {
                if (AssembleProductOrderDetail.instance == null){
                    AssembleProductOrderDetail.instance = new AssembleProductOrderDetail(this);
                }
                orderData = AssembleProductOrderDetail.instance;
            } else if (productTransacType.equals("100023")
                    || productTransacType.equals("100024")) {
                if (DismantleProductOrderDetail.instance == null){
                    DismantleProductOrderDetail.instance = new DismantleProductOrderDetail(this);
                }
                orderData = DismantleProductOrderDetail.instance;
            } else if (productTransacType.equals("100005")
                    || productTransacType.equals("100004")) {
                if (InventoryChangeProductOrderDetail.instance == null){
                    InventoryChangeProductOrderDetail.instance = new InventoryChangeProductOrderDetail(this);
                }
                orderData = InventoryChangeProductOrderDetail.instance;
            } else if (productTransacType.equals("100014")
                    || productTransacType.equals("100013")) {
                if (StockMoveProductDetail.instance == null){
                    StockMoveProductDetail.instance = new StockMoveProductDetail(this);
                }
                orderData = StockMoveProductDetail.instance;
            } else if (productTransacType.equals("100020")
                    || productTransacType.equals("100019")) {
                if (PriceChangeOrderDetail2.instance == null){
                    PriceChangeOrderDetail2.instance = new PriceChangeOrderDetail2(this);
                }
                orderData = PriceChangeOrderDetail2.instance;
            }

            // Called without a null check, unlike the other two branches.
            orderData.onThreeArgHook(orderNo, productID, productTransacType);
        } else if (data.hasExtra("sOrderTypeName") && data.hasExtra("sOrderNo")) {
            String orderNo = data.getStringExtra("sOrderNo");
            String orderTypeName = data.getStringExtra("sOrderTypeName");
            if (data.hasExtra("sProductID")) {
                String productID = data.getStringExtra("sProductID");
                if (orderTypeName.equals("YD")) {
                    if (SalesProductOrderDetail.instance == null){
                        SalesProductOrderDetail.instance = new SalesProductOrderDetail(this);
                    }
                    orderData = SalesProductOrderDetail.instance;
                } else if (orderTypeName.equals("WM")) {
                    if (PreorderProductDetail.instance == null){
                        PreorderProductDetail.instance = new PreorderProductDetail(this);
                    }
                    orderData = PreorderProductDetail.instance;
                }
                if (orderData != null) {
                    orderData.onTwoArgHook(orderNo, productID);
                }
            } else {
                if (orderTypeName.equals("YD")) {
                    if (PreorderDetail.instance == null){
                        PreorderDetail.instance = new PreorderDetail(this);
                    }
                    orderData = PreorderDetail.instance;
                } else if (orderTypeName.equals("WM")) {
                    if (PreorderOrderDetail.instance == null){
                        PreorderOrderDetail.instance = new PreorderOrderDetail(this);
                    }
                    orderData = PreorderOrderDetail.instance;
                }
                if (orderData != null) {
                    orderData.onTwoArgHook(orderNo, orderTypeName);
                }
            }
        }
	}
	
	/**
	 * Opens NoteActivity with the current remark under request code 4; onActivityResult saves the
	 * edited text when it returns.
	 */
	@Override
	protected final void onBackClick(View v) {
		super.onBackClick(v);
        Intent i = new Intent(this, NoteActivity.class);
        // A null remark is sent as an empty string, so NoteActivity always gets a non-null sNote.
        if(null!=orderData.remarkText) {
            i.putExtra("sNote", orderData.remarkText);
        }else{
            i.putExtra("sNote", "");
        }
        startActivityForResult(i, 4);
	}

	/**
	 * orderData builds the target Intent for the tapped row. Request code 2 makes a RESULT_OK
	 * return reload the order.
	 */
	@Override
	protected final void onItemClick(View v, int position) {
		super.onItemClick(v, position);
		Log.i("tag", "list item click");
		Intent intent = orderData.createIntentForAction(this, position);
		// CLEAR_TOP makes Android remove any activities above an existing copy of the target in
		// the task, rather than stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivityForResult(intent, 2);
	}

	/**
	 * Opens StreamCreateUpdate for the record whose id orderData holds in receiveIdText; no result
	 * is awaited.
	 */
	@Override
	protected final void onHelpClick(View v) {
		super.onHelpClick(v);
		Intent intent = new Intent(this, StreamCreateUpdate.class);
		intent.putExtra("id", orderData.receiveIdText);
		startActivity(intent);
	}
	
	/**
	 * Same as onItemClick but with orderData's detail Intent and request code 1, which also
	 * reloads on RESULT_OK.
	 */
	@Override
	protected final void onItemLongClick(View v, int position) {
		super.onItemLongClick(v, position);
		Intent intent = orderData.createIntentForDetailAction(this, position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivityForResult(intent, 1);
	}

	/**
	 * orderData.selectedIndex picks the action: 1 asks to confirm a refusal, 2 settles the amount
	 * due, any other value does nothing.
	 */
	@Override
	protected final void onConfirmClick(View v) {
		super.onConfirmClick(v);
        switch (orderData.selectedIndex) {
        case 1:
            (new ConfirmDialogBuilder(this)).create(
                    getString(R.string.preorder_confirm_refuse_dialog_title),
                    getString(R.string.preorder_confirm_refuse_dialog_content),
                    getString(R.string.preorder_confirm_refuse_dialog_ok),
                    getString(R.string.preorder_confirm_refuse_dialog_cancel), true,
                    new OrderDetailDialogCallbackC(this)
            ).show();
            break;

        case 2:
            // Nothing is due, so changeAmount is set to 0 and only a yes/no confirmation is shown.
            // Callback D receives the answer.
            if (0 == orderData.amountDue) {
                orderData.changeAmount = 0;
                (new ConfirmDialogBuilder(this)).create(
                        getString(R.string.preorder_deal_confirm_dialog_title),
                        getString(R.string.preorder_deal_confirm_dialog_content),
                        getString(R.string.preorder_deal_confirm_dialog_ok),
                        getString(R.string.preorder_deal_confirm_dialog_cancel), true,
                        new OrderDetailDialogCallbackD(this)
                ).show();
            } else {
                // Otherwise the payment dialog opens with both the due and the received fields
                // prefilled with amountDue. For example, 120.5 due shows "120.5" in both, and
                // confirmAmount later reads the entered value back.
                dialog = PaymentDialog.create(this, getString(R.string.preorder_deal_dialog_due_label), 
                        String.valueOf(orderData.amountDue), 
                        getString(R.string.preorder_deal_dialog_received_label), String.valueOf(orderData.amountDue), 
                        getString(R.string.preorder_deal_dialog_remain_label), getString(R.string.preorder_deal_dialog_ignore_label), 
                        false, handler, false, true);
                dialog.show();
            }
            break;

        default:
            break;
        }
	}
	
	/**
	 * Starts the screen orderData builds through createIntentForDetail, using request code 3 so a
	 * RESULT_OK return reloads the order.
	 */
	@Override
	protected final void onPrintClick(View v) {
        super.onPrintClick(v);
        Log.i("tag", "onReceiveButtonClick");
        Intent intent = orderData.createIntentForDetail(this);
        startActivityForResult(intent, 3);
	}

	/**
	 * Runs orderData's refresh hook first, then opens PrintCheckPrinter with isSet set to false.
	 */
	@Override
	protected final void onCopyClick(View v) {
		super.onCopyClick(v);
		orderData.onRefreshHook();
        Intent intent = new Intent(this, PrintCheckPrinter.class);
        intent.putExtra("isSet", false);
        startActivity(intent);
	}

	/**
	 * Starts whatever Intent orderData returns from createIntentForOther, without awaiting a
	 * result.
	 */
	@Override
	protected final void onDeleteClick(View v) {
		super.onDeleteClick(v);
    	startActivity(orderData.createIntentForOther());
    }

	/**
	 * After finishing, the shared detail object's hook runs and this activity drops its reference.
	 * Later handlers here would then find orderData null.
	 */
	@Override
	public void finish() {
		super.finish();
		if(orderData!=null){
    		orderData.onCreateHook();
    		orderData = null;
    	}
	}
	
	/**
     * Reads the amount entered in the payment dialog and submits it.
     */
    protected final void confirmAmount() {
        // Depends on dialog being the payment dialog from onConfirmClick, since it looks up that
        // layout's input, minus sign, checker and remain views.
        Window window = dialog.getWindow();
        com.ixsalia.ui.EditText dialogEt = (com.ixsalia.ui.EditText) window.findViewById(R.id.et_input);
        TextView dialogMinus = (TextView) window.findViewById(R.id.tv_input_negative);
        TextView checker = (TextView) window.findViewById(R.id.tv_checker);
        TextView dialogTvRemainMoney = (TextView) window.findViewById(R.id.tv_remain);
        String dialogNumber = dialogEt.getText().toString().trim();
        String dialogRemain = dialogTvRemainMoney.getText().toString().trim();
        boolean hasGivenAll = checker.isSelected();
        boolean minusFlag = dialogMinus.getVisibility() == View.VISIBLE;

        // An empty entry, or the text "null" in any case, closes the dialog without submitting.
        if ("null".equals(dialogNumber.toLowerCase()) || "".equals(dialogNumber) || null == dialogNumber) {
            dialog.dismiss();
            return;
        }
        // A visible minus label negates the entry, so "50" with the minus shown becomes -50.0. An
        // amount of zero closes the dialog with no action.
        double amount;
        try {
            amount = Double.parseDouble(dialogNumber);
            // The parsed result is discarded. Only a remainder that fails to parse, once commas
            // are removed, matters: it throws, which dismisses the dialog without submitting. For
            // example, "1,200.00" parses as 1200.0 and passes.
            Double.parseDouble(dialogRemain.replace(",", ""));
            if (minusFlag) {
                amount = -amount;
            }
            if(0 == amount){
                dialog.dismiss();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            return;
        }
        try {
            // The amount and the refund flag are stored on orderData before the task starts,
            // because handleOrderAction reads them from there. Action 3 means a success result
            // marks product documents as updated and closes the screen.
            orderData.changeAmount = amount;
            orderData.hasRefund = hasGivenAll;
            new OrderActionTask().execute(3);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Runs orderData.handleOrderAction with the Integer passed to execute and keeps that action
	 * for onPostExecute. Result 1 leads to the follow-up for the action, 2 shows a failure toast,
	 * 3 opens the update confirmation, and any other value is ignored.
	 */
	final class OrderActionTask extends AsyncTask<Object, Void, Object> {
	    int action;

        @Override
        protected final Object doInBackground(Object... arg) {
            // Saved in a field because onPostExecute only receives the result, yet its success
            // branch depends on which action was run.
            action = (Integer) arg[0];
            return OrderDetailActivity.this.orderData.handleOrderAction(action);
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The result must be an Integer, as the cast fails otherwise.
            switch((Integer) result) {
            case 1:
                switch (action) {
                // Action 2 reloads the order on this screen; action 3 also sets the
                // product-document flag before closing; action 4 just closes.
                case 2:
                    OrderDetailActivity.this.initOrder();
                    break;

                case 3:
                    new AppPreferences(OrderDetailActivity.this).setProductDocUpdated(true);
                    OrderDetailActivity.this.finish();
                    break;

                case 4:
                    OrderDetailActivity.this.finish();
                    break;

                default:
                    break;
                }
                break;

            case 2:
                Toast.makeText(OrderDetailActivity.this, OrderDetailActivity.this.getString(R.string.preorder_fail), Toast.LENGTH_SHORT).show();
                break;

            // Result 3 asks the user about updating; OrderDetailDialogCallbackE handles the
            // answer.
            case 3:
                (new ConfirmDialogBuilder(OrderDetailActivity.this)).create(
                        OrderDetailActivity.this.getString(R.string.preorder_update_dialog_title),
                        OrderDetailActivity.this.getString(R.string.preorder_update_dialog_content),
                        OrderDetailActivity.this.getString(R.string.preorder_update_dialog_ok),
                        OrderDetailActivity.this.getString(R.string.preorder_update_dialog_cancel), true,
                        new OrderDetailDialogCallbackE(OrderDetailActivity.this)
                ).show();
                break;

            default:
                break;
            }
        }
    }
	
	/**
	 * Runs syncPreorder on a background thread with the order ID as the first argument. On success
	 * it reloads the order and shows a success toast; otherwise only a failure toast.
	 */
	final class PreorderSyncTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected final Object doInBackground(Object... arg) {
            return OrderDetailActivity.this.syncPreorder((String) arg[0]);
        }

        @Override
        protected final void onPostExecute(Object result) {
            if ((Boolean) result) {
                OrderDetailActivity.this.initOrder();
                Toast.makeText(OrderDetailActivity.this, OrderDetailActivity.this.getString(R.string.preorder_update_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(OrderDetailActivity.this, OrderDetailActivity.this.getString(R.string.preorder_update_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

	@Override
	protected final void onCommentClick(View v) {
		super.onCommentClick(v);
		// 点击删除
		if (!orderData.showBack) {
			(new ConfirmDialogBuilder(this)).create(orderData.deleteButtonLabel,
					orderData.contentLabel, orderData.okLabel, null, true,
					new OrderDetailEmptyCallback(this)).show();

		} else {
			(new ConfirmDialogBuilder(this)).create(
					getString(R.string.order_detail_delete_dialog_title),
					getString(R.string.order_detail_delete_dialog_confirm_delete),
					getString(R.string.order_detail_delete_dialog_title),
					getString(R.string.order_detail_delete_dialog_cancel), true,
					new OrderDetailRefreshCallback(this)).show();

		}
	}

	/**
	 * Only an editable order completes: the activity returns RESULT_OK, marks product documents as
	 * updated, clears the cached preferences and closes. A non-editable order stays open and a
	 * toast reports failure.
	 */
	protected final void renderReceivedItems(){
		if (orderData.isEditable()) {
		    setResult(RESULT_OK);
		    AppPreferences preferences = new AppPreferences(this);
		    preferences.setProductDocUpdated(true);
		    preferences.clearCachedPrefs();
			finish();
		} else {
		    Toast.makeText(this, getString(R.string.order_detail_delete_failed), Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Chooses between two list styles after the base list is filled. Preorders use a 9dp gap
     * between rows and the non-standard item layout. Other orders have no divider; 9dp goes to one
     * padding value of the header and one of the footer instead.
     */
    @Override
    protected final void populateList() {
        super.populateList();
        if (orderData.isPreorder) {
            listView.setDividerHeight(CommonUtil.dpToPx(this, 9.0F));
            orderAdapter.setStandardLayout(false);
        } else {
            listView.setDividerHeight(0);
            int[] padding;
            // getPadding returns the view's current padding array; only one element is changed
            // before it is written back, so the other sides stay as they were.
            padding = CommonUtil.getPadding( headerView);
            padding[3] = CommonUtil.dpToPx(this, 9.0F);
            CommonUtil.setPaddingArray(headerView, padding);
            padding = CommonUtil.getPadding( footerView);
            padding[1] = CommonUtil.dpToPx(this, 9.0F);
            CommonUtil.setPaddingArray(footerView, padding);
            orderAdapter.setStandardLayout(true);
        }
        // Lets the adapter redraw with the layout mode just chosen.
        orderAdapter.notifyDataSetChanged();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 2 and 3 come from the long click, item click and print handlers; each
		// reloads the order only on RESULT_OK. Code 4 comes from the note editor.
		switch (requestCode) {
		case 1:
		case 2:
		case 3:
		    if (resultCode == RESULT_OK) {
	            initOrder();
	        }
			break;
        case 4:
            /** remark */
            if (resultCode == RESULT_OK) {
                // The edited note arrives as resultTxt. It is saved through orderData, and the
                // remark view then shows orderData's stored text.
                orderData.setRemarkAndSave(data.getExtras().getString("resultTxt"));
                commentText.setText(orderData.remarkText);
            }
            break;
		default:
			break;
		}
		
	}
	
	/**
	 * Adds only a log line before the base class's own teardown.
	 */
	@Override
	protected void onDestroy() {
        Log.i("tag", "onDestory");
	    super.onDestroy();
	}
}
