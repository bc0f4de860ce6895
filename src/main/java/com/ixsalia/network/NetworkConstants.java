package com.ixsalia.network;

/**
 * Addresses, form fields and JSON keys of the cloud protocol, file names of the sync files.
 * Every server address is built from one setting, the system property "ixsalia.server"
 * (default http://127.0.0.1:8086), or from setServer(base).
 */
public final class NetworkConstants {

	public static String server;
	/** host:port of the server, without scheme */
	public static String SERVER_HOST;
	public static String postUrl;
	public static String uploadFileUrl;
	public static String downloadFileUrl;
	public static String DB_UPLOAD_URL;
	public static String CHARGE_PACKAGE_URL;
	public static String CHARGE_BUY_ACCOUNT;
	public static String CHARGE_CHARTS;
	public static String PRODUCT_QUERY_URL;
	public static String CHARGE_TEMPLATE_LIST_URL;
	public static String UNION_PAY_URL;
	public static String CARD_PAY_URL;
	public static String CARD_PAY_RETURN_URL;
	public static String MALL_URL;

	static {
		setServer(System.getProperty("ixsalia.server", "http://127.0.0.1:8086"));
	}

	public static void setServer(String base) {
		server = base;
		SERVER_HOST = base.substring(base.indexOf("://") + 3);
		postUrl = base + "/ixsalia/serviceOperator.php";
		uploadFileUrl = base + "/ixsalia/uploadFile.php";
		downloadFileUrl = base + "/ixsalia/downloadFile.php";
		DB_UPLOAD_URL = base + "/ixsalia/uploadDatabase.php";
		CHARGE_PACKAGE_URL = base + "/ixsalia/chargePackage.php";
		CHARGE_BUY_ACCOUNT = base + "/ixsalia/chargeBuyAccount.php";
		CHARGE_CHARTS = base + "/ixsalia/chargeCharts.php";
		PRODUCT_QUERY_URL = base + "/ixsalia/productQuery.php";
		CHARGE_TEMPLATE_LIST_URL = base + "/channel/user_charge_templatelist.php";
		UNION_PAY_URL = base + "/payment_enterprise/union_pay/examples/purchase.php?";
		CARD_PAY_URL = base + "/pay/req.php";
		CARD_PAY_RETURN_URL = base + "/pay/returnResult.php";
		MALL_URL = base + "/weimall/index";
	}

	public static String getHost() {
		return SERVER_HOST;
	}

	/** access key pair the object-storage client (com.a.a.TransferManager) signs with */
	public static final String OSS_ACCESS_KEY_ID = "ixsalia";
	public static final String OSS_ACCESS_KEY_SECRET = "ixsalia-oss";

	// keys of the request JSON (and of the request Intent's extras)
	/** the intent extra read back as "SERVICE_TYPE" */
	public static final String sType = "SERVICE_TYPE";
	public static final String nShop_ID = "nShop_ID";
	public static final String nUser_ID = "nUser_ID";
	public static final String nTimeStamp = "nTimeStamp";
	public static final String sRandom_str = "sRandom_str";
	public static final String sPassword = "sPassword";
	public static final String sResultFile = "sResultFile";
	public static final String nRange_Start = "nRange_Start";
	public static final String nRange_End = "nRange_End";
	public static final String sMobile_Number = "sMobile_Number";
	public static final String nTemp_ID = "nTemp_ID";
	public static final String sEmail_ID = "sEmail_ID";
	public static final String sOperation_ID = "sOperation_ID";
	public static final String nChannel_ID = "nChannel_ID";
	public static final String sSign = "sSign";
	public static final String channelVersion = "android_1";
	public static final String sTablename = "sTablename";
	public static final String DeviceUniqueID = "DeviceUniqueID";
	public static final String forceSync = "forceSync";
	public static final String platformKey = "sPlatform";
	public static final String platformValue = "android";
	public static final String KEY_SYNC_FLAG = "sSyncFlag";
	public static final String arrayKey = "sTableArray";
	public static final String LOCAL_SHOP_ID = "LOCAL_SHOP_ID";
	public static final String LOGIN_MESSAGE = "LOGIN_MESSAGE";
	/** query keys of the signed URL (CommonUtil.buildSignedUrl) */
	public static final String PARAM_NONCE = "nonce";
	public static final String PARAM_TIME = "time";
	public static final String PARAM_SIGN = "sign";

	// form fields of the POST
	public static final String sCode_Verify = "sCode_Verify";
	public static final String sHost = "sHost";
	public static final boolean debuggingToTest = false;
	public static final String KEY_TOKEN = "sToken";
	public static final boolean USE_TOKEN = false;

	public static String createToken() {
		return String.valueOf(System.currentTimeMillis());
	}

	// sync files
	public static String uploadFileName = "";
	public static String downloadFileName = "";
	/** entry suffix that FileZipper extracts from a downloaded zip */
	public static String downloadTag = "download";
	public static final String zipSuffix = ".zip";
	public static final String dbPathName = "upload.db";
	public static final String apkFileName = "ixsalia.apk";
	public static final String COMPRESS_FORMAT = "download";
	public static final String ENCRYPTION_FILE_ENDING = ".enc";
	public static final String[] backupTables = { "t_user", "t_role", "T_WINDOW_ACCESS" };
	public static final int notificationId = 1001;
}
