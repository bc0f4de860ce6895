package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickSaleTest {

	@After
	public void tearDown() {
		SalesFixture.reset();
	}

	@Test
	public void quickSaleSavesTheTypedLineAndTakesStockOut() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("香蕉", 3, 10);

		Sales_new_quick_input quick = RunApp.open(SalesFixture.window("1239", Sales_new_quick_input.class));
		RunApp.type(quick, R.id.sales_new_productAtw, "香蕉");
		RunApp.type(quick, R.id.sales_new_qtyValue, "4");
		RunApp.type(quick, R.id.sales_new_netPriceValue, "3");
		assertEquals("12", quick.amountEdit.getText().toString().replaceAll("\\.0+$", ""));
		RunApp.type(quick, R.id.sales_new_OrderReceivedEdt, "12");
		String orderNo = quick.orderNoText.getText().toString();
		RunApp.click(quick, R.id.ui_titlebar_help_btn);

		assertEquals("4|12.0|300002|" + productId, SalesFixture.value("select nProductQty||'|'||fAmount||'|'||nStcokDirection||'|'||nProductID"
				+ " from T_PRODUCTDOC where sOrderNo=? and nProductTransacType=100001", orderNo));
		assertEquals(6, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);
		assertEquals("0", quick.docIdText.getText().toString());
	}
}
