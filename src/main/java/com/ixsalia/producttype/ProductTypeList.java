/*
 * Entry point that forwards to AllTypeList and finishes itself, so it does not stay on the back
 * stack.
 */
package com.ixsalia.producttype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

@Deprecated
public class ProductTypeList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = new Intent(this, AllTypeList.class);
        startActivity(intent);
        this.finish();
    }
}
