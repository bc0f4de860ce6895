// Stand-in for the Alipay payment screen (com.alipay.android.appDemo4.AlixDemo) of the Alipay SDK: the SDK
// can't be had, so the screen answers unpaid and closes.
package com.alipay.android.appDemo4;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class AlixDemo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "支付宝支付不可用，未支付", Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
