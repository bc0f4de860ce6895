/*
 * Shared state for one payment flow: the engine, network settings, resource and view helpers,
 * cached bank and number lists, last result, session config, order fields and the user's choices.
 * The constructor sets the order strings other than title to empty and creates each helper. The
 * lists, selections and later fields stay null until filled.
 */
package com.unionpay.uppay.data;

import com.unionpay.uppay.util.LayoutFactory;
import com.unionpay.uppay.util.NetConfig;
import com.unionpay.uppay.util.PayEngine;
import com.unionpay.uppay.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public final class PayData {
	
	/**
	 * Static instances shared by every PayData; final fixes only the reference, so their fields
	 * can still change.
	 */
	public static final TransParams cardTypeTable = new TransParams();
	public static final BankInfo bankTable = new BankInfo();
	public static final PayConfig regionTable = new PayConfig();
	public static final ResultInfo cardNumberTable = new ResultInfo();
	
	/**
	 * Zero-capacity list shared by all instances.
	 */
	public static final List<BankInfo> emptyBankList = new ArrayList<BankInfo>(0);
	
	public PayEngine payEngine = null;
	
	public NetConfig netConfig = null;
	
	public ResourceUtil sdkHelper = null;
	
	public LayoutFactory viewFactory = null;
	
	public List<String> cardNumbers = null;
	public List<String> phoneNumbers = null;
	public List<String> pinNumbers = null;
	/**
	 * Null means not loaded: BankCardTask fetches it on first use and resets it to null when the
	 * fetch fails.
	 */
	public List<BankInfo> bankCards = null;
	
	public ResultInfo result = null;
	
	public PayConfig session = null;
	
	public float amount;
	
	public String currency;
	
	public String orderId;
	
	public String channel;
	
	public String partnerId;
	
	public String tradeNo;
	
	public String title;
	
	public boolean needRefresh;
	
	public TransParams selectedCardType;
	
	public BankInfo selectedBank;
	
	/**
	 * BankCardTask checks the row whose bank code equals this bank's code.
	 */
	public BankInfo pendingBank;
	
	public PayData() {
		needRefresh = false;
		amount = 0;
		currency = "";
		orderId = "";
		channel = "";
		partnerId = "";
		tradeNo = "";
		sdkHelper = new ResourceUtil();
		viewFactory = new LayoutFactory();
		payEngine = new PayEngine();
		netConfig = new NetConfig();
		result = new ResultInfo();
		session = new PayConfig();
	}
	public Object launchInfo;
	public String appId;
	/**
	 * Created at field initialization, unlike the other object fields below it.
	 */
	public CardInfo cardInfo = new CardInfo();
	public String uniqueId;
	public String cardName;
	public String cardType;
	public String cardNumber;
	public String cachedDeviceId;
}
