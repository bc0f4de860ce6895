package com.ixsalia.stock;

/**
 * The stock picker opened by the assembly screens: the Stock list with its own pick, search and
 * new-product listeners.
 */
public class StockWithNoPrice extends Stock
{
	public StockWithNoPrice()
	{
		this.helpClickListener = new StockNoPriceCreateClickListener(this);
		this.searchTextWatcher = new StockNoPriceSearchWatcher(this);
		this.itemClickListener = new StockNoPriceItemClickListener(this);
	}

	final void search(String searchText, long warehouseId)
	{
		loadStockList(searchText, warehouseId);
	}
}
