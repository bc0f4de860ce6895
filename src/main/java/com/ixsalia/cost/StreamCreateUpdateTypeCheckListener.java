/*
 * Shared by both direction radios. When one becomes checked, it shows that side's stored type
 * through setCostType, and the uncheck event of the other radio is ignored.
 */
package com.ixsalia.cost;

import android.widget.CompoundButton;

final class StreamCreateUpdateTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StreamCreateUpdate owner;

    StreamCreateUpdateTypeCheckListener(StreamCreateUpdate _owner) {
        super();
        owner = _owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
			// Compares by reference: true only for the pay radio, so the revenue radio selects the
			// revenue type.
			owner.setCostType(owner.payRadio == buttonView);
		}
    }
}
