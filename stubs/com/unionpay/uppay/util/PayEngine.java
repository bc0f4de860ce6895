// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.util.PayEngine): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.uppay.util;

import android.app.*;
import android.util.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import android.view.*;
import android.widget.*;
import java.util.*;
import java.io.*;
import org.json.*;

public class PayEngine {
    public boolean balanceEnquiry(Object a0, Object a1, Object a2, Object a3, Object a4) { return false; }
    public <T> T decryptPwd(Object a0, Object a1) { return null; }
    public String encryptPwdOnce(Object a0, Object a1) { return null; }
    public boolean getBankCardList(Object a0, Object a1, Object a2) { return false; }
    public byte[] getBankLogo() { return null; }
    public String getBankName() { return null; }
    public String getCardNumber() { return null; }
    public String getCardType() { return null; }
    public String[] getCreditCardBankList() { return null; }
    public String[] getDebitCardBankList() { return null; }
    public String getLimitedAmout() { return null; }
    public String getMerchantRemainingAmount() { return null; }
    public String getPhoneNumber() { return null; }
    public String[] getPrepaidCardBankList() { return null; }
    public <T> T getResponseMsg(Object a0) { return null; }
    public String getUpgradeURL() { return null; }
    public int init(Object a0, Object a1, Object a2, Object a3, Object a4) { return 0; }
    public void initJNIEnv(Object a0, Object a1, Object a2) { }
    public void powerDown() { }
    public boolean powerOn() { return false; }
    public int purchase(Object a0, Object a1) { return 0; }
    public <T> T remotePreAuth(Object a0, Object a1, Object a2, Object a3, Object a4) { return null; }
    public <T> T remotePurchase(Object a0, Object a1, Object a2, Object a3, Object a4) { return null; }
    public int requestCardInfo(Object a0, Object a1, Object a2) { return 0; }
    public int sendMobileVerifyCode(Object a0) { return 0; }
    public int verifySmsCode(Object a0, Object a1) { return 0; }
    public static class OperationCode {
        public static com.unionpay.uppay.util.PayEngine.OperationCode OPERATION_DO_NOTHING;
        public static com.unionpay.uppay.util.PayEngine.OperationCode OPERATION_EXIT;
        public static com.unionpay.uppay.util.PayEngine.OperationCode OPERATION_FETCH_VERFIY_CODE;
        public static com.unionpay.uppay.util.PayEngine.OperationCode OPERATION_INPUT_CARD_NUMBER;
        public static com.unionpay.uppay.util.PayEngine.OperationCode OPERATION_INPUT_CREDITCARD_INFO;
        public static com.unionpay.uppay.util.PayEngine.OperationCode OPERATION_INPUT_PASSWORD;
        public static com.unionpay.uppay.util.PayEngine.OperationCode OPERATION_INPUT_PHONENUM;
        public static com.unionpay.uppay.util.PayEngine.OperationCode OPERATION_PAYAMOUNT_LIMITED;
        public static com.unionpay.uppay.util.PayEngine.OperationCode OPERATION_UPGRADE_EXIT;
        public int code;
        public int value;
        public OperationCode() { }
    }
}
