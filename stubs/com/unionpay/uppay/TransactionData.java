// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.TransactionData): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.uppay;

import android.app.*;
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

public class TransactionData extends com.unionpay.uppay.data.PayData {
    public Object accountInfo;
    public String appId;
    public Object bankUrl;
    public int bindPageConfig;
    public boolean boundCards;
    public JSONObject cancelLink;
    public String cardHelpUrl;
    public Object cardInputConfig;
    public com.unionpay.uppay.TransactionData.CardList cardList;
    public String cardMode;
    public Object cardReader;
    public com.unionpay.uppay.TransactionData.Cards cards;
    public JSONObject confirmAction;
    public Object defaultFrontNotify;
    public Object frontRequest;
    public Object frontUrl;
    public Object initButton;
    public Object inputInfo;
    public com.unionpay.uppay.TransactionData.KalefuButtonLabel kalefuButtonLabel;
    public Object kalefuInfo;
    public com.unionpay.uppay.TransactionData.LaunchInfo launchInfo;
    public com.unionpay.uppay.TransactionData.LoginRules loginRules;
    public com.unionpay.uppay.TransactionData.NetConfig netConfig;
    public boolean noPayMode;
    public boolean notifyInSdk;
    public String notifyMsg;
    public String notifyUrl;
    public com.unionpay.uppay.TransactionData.OpenPageData openPageData;
    public Object openUpgradeFlag;
    public Object order;
    public JSONArray orderDetails;
    public Object orderInfo;
    public boolean orderSkipped;
    public Object otherCardInfo;
    public String pageTitle;
    public Object pan;
    public JSONObject payChannel;
    public com.unionpay.uppay.TransactionData.PayEngine payEngine;
    public com.unionpay.uppay.TransactionData.PayPageData payPageData;
    public Object payTitle;
    public String queryFailMessage;
    public com.unionpay.uppay.TransactionData.QueryParams queryParams;
    public Object registerUrl;
    public android.app.ResultInfo result;
    public com.unionpay.uppay.TransactionData.ResultData resultData;
    public Object resultList;
    public Object resultMsg;
    public Object resultTitle;
    public String resultUrl;
    public Object riskInfo;
    public JSONObject saveLink;
    public Drawable sdkHelper;
    public int selectedCardIndex;
    public int selectedIndex;
    public Object successInfo;
    public Object temporaryPayFlag;
    public Object temporaryPayInfo;
    public Object title;
    public String tn;
    public String tradePrivilege;
    public JSONObject transferLink;
    public String upcardMessage;
    public int upcardSupportType;
    public com.unionpay.uppay.TransactionData.UserId userId;
    public com.unionpay.uppay.TransactionData.ViewFactory viewFactory;
    public static class CardList {
        public CardList() { }
        public <T> T get(Object a0) { return null; }
        public boolean size() { return false; }
    }
    public static class Cards {
        public Cards() { }
        public void addAll(List<PayCard> a0) { }
        public Iterator<PayCard> iterator() { return null; }
        public boolean size() { return false; }
    }
    public static class KalefuButtonLabel {
        public KalefuButtonLabel() { }
        public boolean length() { return false; }
    }
    public static class LaunchInfo {
        public Object invokedByPlugin;
        public boolean partnerMode;
        public Object payResult;
        public int requestId;
        public Object resultIntentAction;
        public com.unionpay.uppay.TransactionData.LaunchInfo.ServerMode serverMode;
        public Object tencentUid;
        public com.unionpay.uppay.TransactionData.LaunchInfo.TencentWid tencentWid;
        public LaunchInfo() { }
        public static class ServerMode extends String {
            public ServerMode() { }
            public <T> T equalsIgnoreCase(String a0) { return null; }
        }
        public static class TencentWid {
            public TencentWid() { }
        }
    }
    public static class LoginRules {
        public LoginRules() { }
        public boolean length() { return false; }
    }
    public static class NetConfig {
        public NetConfig() { }
    }
    public static class OpenPageData {
        public OpenPageData() { }
        public boolean length() { return false; }
    }
    public static class PayEngine {
        public PayEngine() { }
    }
    public static class PayPageData {
        public PayPageData() { }
        public boolean length() { return false; }
    }
    public static class QueryParams {
        public QueryParams() { }
        public boolean length() { return false; }
    }
    public static class ResultData {
        public Object bankInfo;
        public Object browserAction;
        public Object cardNo;
        public Object cardType;
        public String payResult;
        public int reqId;
        public Object tencentUid;
        public com.unionpay.uppay.TransactionData.ResultData.TencentWid tencentWid;
        public ResultData() { }
        public static class TencentWid {
            public TencentWid() { }
        }
    }
    public static class UserId {
        public UserId() { }
        public boolean length() { return false; }
    }
    public static class ViewFactory {
        public ViewFactory() { }
        public <T> T createView(com.unionpay.uppay.PayActivity a0) { return null; }
        public <T> T createView(int a0) { return null; }
    }
}
