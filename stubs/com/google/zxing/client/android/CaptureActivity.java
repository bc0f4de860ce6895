// Stand-in for the ZXing barcode scanner screen (com.google.zxing.client.android.CaptureActivity, not
// published as a library): there is no camera, so the code comes from the intent extra SCAN_RESULT or is
// typed into a text field. A decoded code is written to prefs "settings"/sBarcode, where the callers read
// it, and also returned as the SCAN_RESULT extra; the screen then finishes with RESULT_OK.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixsalia.milestone.R;

public class CaptureActivity extends Activity {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    /** Handler of the scan loop; R.id.restart_preview starts the next scan. */
    protected Handler handler;

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.restart_preview) {
                    restartPreview();
                }
            }
        };
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("条码");
        input.setSingleLine(true);
        layout.addView(input);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decodeText(input.getText().toString().trim());
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            decodeText(getIntent().getStringExtra(SCAN_RESULT));
        }
    }

    private void decodeText(String code) {
        if (code == null || code.length() == 0) {
            return;
        }
        handleDecode(new Result(code, null, null, BarcodeFormat.EAN_13));
    }

    /** Called with each decoded code. */
    public void handleDecode(Result rawResult) {
        getSharedPreferences("settings", MODE_PRIVATE).edit().putString("sBarcode", rawResult.getText()).commit();
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, rawResult.getText());
        data.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    /** Called when the preview starts. */
    protected void onPreviewStarted() {
    }

    /** Restarts the preview for the next code. */
    public void restartPreview() {
        if (input != null) {
            input.setText("");
        }
        onPreviewStarted();
    }
}
