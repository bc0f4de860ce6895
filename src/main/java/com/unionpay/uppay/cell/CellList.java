/*
 * Holds a list of row objects with an integer row kind and a mode. Either constructor starts with
 * an empty list and the normal kind, replacing the field defaults at once. The no-argument
 * constructor takes its mode from Defaults.cellMode.
 */
package com.unionpay.uppay.cell;

import com.unionpay.uppay.data.Defaults;

import java.util.ArrayList;
import java.util.List;

public final class CellList {
	
	/**
	 * Each constant carries the int that setCellType copies into cellType.
	 */
	public static enum CellType {
		ECellTitle(0),
		ECellTail(1),
		ECellNormal(2),
		ECellContainBtn(3),
		ECellContainChkBox(4),
		ECellContainEditText(5),
		ECellCardDetail(6);
		
		public int value = 0;
		
		private CellType(int value) {
			this.value = value;
		}
	}
	
	public List<Object> items = null;
	
	public int cellType = CellType.ECellTitle.value;
	
	public int mode = -2;
		
	public CellList() {
		this(Defaults.cellMode);		
	}
	
	public CellList(int mode) {
		items = new ArrayList<Object>();
        cellType = CellType.ECellNormal.value;
        this.mode = mode;
	}
	
	public final void setCellType(CellType type) {
		cellType = type.value;
	}
	
	public final void addItem(Object itemRow) {
		items.add(itemRow);
	}
}
