// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.TransactionData): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.uppay;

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

public class TransactionData {
    public Object accountInfo;
    public String appId;
    public Object bankUrl;
    public int bindPageConfig;
    public List<com.unionpay.pboctransaction.model.PayCard> boundCards;
    public JSONObject cancelLink;
    public String cardHelpUrl;
    public Object cardInputConfig;
    public List<com.unionpay.uppay.PayCard> cardList;
    public String cardMode;
    public Object cardReader;
    public List<com.unionpay.pboctransaction.model.PayCard> cards;
    public JSONObject confirmAction;
    public Object defaultFrontNotify;
    public Object frontRequest;
    public Object frontUrl;
    public Object initButton;
    public Object inputInfo;
    public String kalefuButtonLabel;
    public Object kalefuInfo;
    public com.unionpay.uppay.TransactionData.LaunchInfo launchInfo;
    public String loginRules;
    public com.unionpay.uppay.util.NetConfig netConfig;
    public boolean noPayMode;
    public boolean notifyInSdk;
    public String notifyMsg;
    public String notifyUrl;
    public String openPageData;
    public Object openUpgradeFlag;
    public Object order;
    public JSONArray orderDetails;
    public Object orderInfo;
    public boolean orderSkipped;
    public Object otherCardInfo;
    public String pageTitle;
    public Object pan;
    public JSONObject params;
    public JSONObject payChannel;
    public com.unionpay.uppay.util.PayEngine payEngine;
    public String payPageData;
    public Object payTitle;
    public String queryFailMessage;
    public String queryParams;
    public Object registerUrl;
    public String result;
    public com.unionpay.uppay.TransactionData.ResultData resultData;
    public Object resultList;
    public Object resultMsg;
    public Object resultTitle;
    public String resultUrl;
    public Object riskInfo;
    public JSONObject saveLink;
    public com.unionpay.uppay.util.ResourceUtil sdkHelper;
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
    public String userId;
    public com.unionpay.uppay.util.LayoutFactory viewFactory;
    public static class LaunchInfo {
        public Object invokedByPlugin;
        public boolean partnerMode;
        public Object payResult;
        public int requestId;
        public Object resultIntentAction;
        public String serverMode;
        public Object tencentUid;
        public String tencentWid;
        public LaunchInfo() { }
    }
    public static class QueryParams {
        public QueryParams() { }
        public boolean length() { return false; }
    }
    public static class ResultData {
        public String bankInfo;
        public String browserAction;
        public String cardNo;
        public String cardType;
        public String payResult;
        public int reqId;
        public String tencentUid;
        public String tencentWid;
        public ResultData() { }
    }
}
