/*
 * Clears the component fields. If a row is being edited (editIndex at least 0), it first removes
 * that row from itemList and refreshes the list.
 */
package com.ixsalia.production;

import android.view.View;

final class AssembleCreateRemoveRowListener implements View.OnClickListener
{
	final Assemble_create createScreen;

	/**
	 * 构造器
	 */
	AssembleCreateRemoveRowListener(Assemble_create createScreen)
	{
		this.createScreen = createScreen;
	}

	@Override
	public final void onClick(View view)
	{
		if (createScreen.editIndex >= 0)
		{
			createScreen.itemList.remove(createScreen.editIndex);
			// -1 marks that no row is selected, so a second click only clears the fields instead
			// of removing another row.
			createScreen.editIndex = -1;
			createScreen.clearComponent();
			createScreen.refreshItemList();
		}
		else
			createScreen.clearComponent();
	}
}
