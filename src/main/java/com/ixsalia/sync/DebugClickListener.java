/*
 * Click listener built with a Sync activity, which the constructor keeps in a final field.
 */
package com.ixsalia.sync;

import android.view.View;

final class DebugClickListener implements View.OnClickListener {
    // Sync类的一个测试按钮
    final Sync sync;	//Sync类是一个和数据同步相关的类，也是一个activity
    
    DebugClickListener(Sync sync0) {	//构造函数，构造了一个用Sync建立的DebugClickListener对象
        sync = sync0;
    }
    
    @Override
    public final void onClick(View v) {
        System.out.println(((String)null).equals("any string"));
    }
}
