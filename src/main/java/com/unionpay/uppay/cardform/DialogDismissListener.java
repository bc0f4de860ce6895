/*
 * Resets the card form's toggle icon to the 1022 drawable whenever the hint popup is dismissed, so
 * the icon returns to the picture it started with. If the icon field is null, nothing happens.
 */
package com.unionpay.uppay.cardform;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

final class DialogDismissListener
    implements PopupWindow.OnDismissListener
{

    DialogDismissListener(CreditCardView creditcardview)
    {
        owner = creditcardview;
    }

    @Override
    public final void onDismiss()
    {
        if(owner.toggleIcon != null)
        {
        	Drawable arrowDown = owner.data.sdkHelper.getDrawable(1022);
            owner.toggleIcon.setBackgroundDrawable(arrowDown);
        }
    }

    final CreditCardView owner;
}
