/*
 * Click listener that opens StartScreen from the display activity and then finishes that activity,
 * removing it from the back stack.
 */
package com.ixsalia.notification;

import android.content.Intent;
import android.view.View;

import com.ixsalia.milestone.StartScreen;

final class StartScreenClickListener
  implements View.OnClickListener
{
  final DailyIncomeSumDisplay display;

  StartScreenClickListener(DailyIncomeSumDisplay paramDailyIncomeSumDisplay)
  {
    this.display = paramDailyIncomeSumDisplay;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.display, StartScreen.class);
    this.display.startActivity(localIntent);
    this.display.finish();
  }
}
