/*
 * Runs the payment flow. onCreate builds a signed request URL from the saved phone, package id and
 * amount, shows a progress dialog, and fetches that URL on a background thread through run. The
 * body comes back through m_handler to handleMessage on the main thread, which hands a non-empty
 * body to the payment plugin or shows a network error. The plugin's result arrives in
 * onActivityResult, and on success it starts a refresh thread whose outcome onPause reports.
 */
package com.ixsalia.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixsalia.crypto.RequestSigner;
import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.util.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;

/*
 * 银联支付的activity入口
 */
public class UnionPayActivity extends Activity implements Handler.Callback, Runnable {
    private int requestCount = 0;

    /**
     * m_context, m_handler and payUrl are package-private because UnionPayClickListener and
     * UnionPayDownloadRunnable read them.
     */
    Context m_context = null; // 上下文

    Handler m_handler = null; // 消息中心

    ProgressDialog m_progress = null;

    private String payMode = "00";

    String payUrl = null;

    Button btnUnionPay = null;

    /**
     * Written by UnionPayAccountInitRunnable on a background thread, then stopped and cleared in
     * onPause.
     */
    ReceiverNetworkClient networkTask = null;

    @Override
    public boolean handleMessage(Message msg) {
        Log.e("PayDemo", " " + msg.obj);

        // m_progress is set in onCreate before the first fetch thread starts, so it is non-null
        // when a fetch result arrives.
        if (m_progress.isShowing()) {
            m_progress.dismiss();
        }

        // A null body means the fetch failed in run, and an empty body is treated the same way and
        // gets the error dialog.
        if (null != msg.obj && ((String) msg.obj).length() != 0) {
            // 网络连接正常
            int cRet = com.unionpay.a_2.a(this, (String) msg.obj, payMode);

            // Only codes 2 and -1, which are logged as plugin missing or needing an upgrade, get
            // the install prompt; any other code is just logged.
            if (cRet == 2 || cRet == -1) {
                Log.e("PayDemo", " plugin not found or need upgrade!!!");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                builder.setNegativeButton("确定", new PluginMissingDialogListener(this));
                builder.setPositiveButton("取消", new DismissDialogListener(this));
                builder.create().show();
            }

            Log.e("PayDemo", String.valueOf(cRet));
        } else {
            // 这里是网络连接失败或后台失败的代码，请检查网络
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定", new NetworkErrorDialogListener(this));
            builder.create().show();
        }

        return false;
    }

    /*
     * 支付控件返回字符串:success、fail或cancel 分别代表支付成功，支付失败，支付取消
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data the result is ignored, and the screen stays open without a result dialog.
        if (data == null) {
            return;
        }
        String msg = "";
        String str = data.getExtras().getString("pay_result");
        // Matching ignores case; a value other than success, fail or cancel leaves msg empty, and
        // the dialog is still shown.
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
            AppPreferences preferences = new AppPreferences(this);
            // On success the pay flag is saved and the cached prefs are cleared before the refresh
            // thread starts. A non-null downloadDialog is what makes onPause report the refresh
            // result.
            preferences.setPaySuccess(true);
            preferences.clearCachedPrefs();
            downloadDialog = ProgressDialog.show(this, getString(R.string.pb_title), getString(R.string.alipay_charge_downloading));
            downloadDialog.setCancelable(true);
            new Thread(new UnionPayAccountInitRunnable(this)).start();
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new UnionPayExitListener(this));
        builder.create().show();
    }

    /*
     * 初始化函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_context = this;
        // The handler is created on the main thread with this activity as its callback, so
        // messages posted from the fetch threads run handleMessage on the main thread.
        m_handler = new Handler(this);

        setContentView(R.layout.union_pay);
        btnUnionPay = (Button) findViewById(R.id.btnUnionPay);
        btnUnionPay.setOnClickListener(payClickListener);

        AppPreferences paymentInfo = new AppPreferences(this);
        SharedPreferences preferences = getSharedPreferences("settings", Activity.MODE_PRIVATE);
        String sUserPhone = paymentInfo.getChargeUserPhone();
        String nChargeTemplate = preferences.getString("charge_package_id", "1");
        float fOrderAmount = paymentInfo.getPaymentAmount();
        // All three values are read before clearCachedPrefs is called.
        paymentInfo.clearCachedPrefs();
        String sEncryption = null;
        try {
            // The signature covers the plain concatenation of phone, package id and amount, so
            // phone p, id 1 and amount 10.0f sign the text "p110.0". If the algorithm is
            // unavailable, sEncryption stays null and the URL carries "null".
            sEncryption = RequestSigner.sign(sUserPhone + nChargeTemplate + fOrderAmount);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        payUrl = NetworkConstants.UNION_PAY_URL;
        // The first parameter is appended with no separator, so UNION_PAY_URL has to end where a
        // query parameter can follow.
        payUrl = payUrl + "sUserPhone=" + sUserPhone
                + "&nChargeTemplate=" + nChargeTemplate
                + "&fOrderAmount=" + fOrderAmount
                + "&sEncryption=" + sEncryption;

        m_progress = ProgressDialog.show(m_context, "", "正在努力的获取tn中,请稍候...", true);//显示进度
        new Thread(this).start();
    }

    private View.OnClickListener payClickListener = new UnionPayClickListener(this);

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(UnionPayActivity.this);
        if (networkTask != null) {
            networkTask.stopReceiver();
            networkTask = null;
        }
        // downloadDialog is set only on a successful payment. A SERVICE_RETURN of "1" picks the
        // success text, and any other value, or no value, picks the failure text.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
            String msg = getString(R.string.alipay_charge_fail);
            int isAlipayServSucc = getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("SERVICE_RETURN", "0").equals("1") ? R.string.alipay_charge_success : R.string.alipay_charge_fail;
            msg = getString(isAlipayServSucc);
            Toast.makeText(UnionPayActivity.this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void run() {
        String strRet = null;
        try {
            URL url = new URL(payUrl);

            // 创建连接
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(120 * 1000);

            // 将返回的输入流转换成字符串
            InputStream inStream = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                int ch;
                // The body is read one byte at a time and decoded by toString with the platform
                // default charset.
                while ((ch = inStream.read()) != -1) {
                    baos.write(ch);
                }

                strRet = baos.toString();
            } finally {
                inStream.close();
            }
            baos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The message is sent even after a failure, with obj set to null, so handleMessage still
        // runs and dismisses the progress dialog.
        Message msg = m_handler.obtainMessage();
        msg.obj = strRet;
        m_handler.sendMessage(msg);        // 发送消息给主线程
    }

    private ProgressDialog downloadDialog = null;

    private Runnable downloadRunnable = new UnionPayDownloadRunnable(this);

}
