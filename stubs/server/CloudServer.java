// Stand-in for the shop's cloud server: the HTTP endpoints the app calls (commands, sync files, object storage, charge).
package server;

import com.ixsalia.crypto.CipherStreams;
import com.ixsalia.crypto.RequestSigner;
import com.ixsalia.crypto.StreamCipher;
import com.ixsalia.network.NetworkConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Listens on 127.0.0.1. Start: {@code java server.CloudServer PORT [DATA_DIR [SCHEMA_SQL]]}, or
 * {@code new CloudServer(dataDir).start(0)} in a test (then getPort()). DATA_DIR defaults to
 * "target/cloud-server", SCHEMA_SQL to "src/main/assets/ixsalia.sql" (the app's tables; without it a
 * table takes the shape of the first uploaded part that holds it).
 */
public final class CloudServer {

	private final Store store;
	private final File partDir;
	private HttpServer http;
	private ExecutorService executor;
	/** uploaded part DBs per user id, waiting for the command that names them */
	private final Map<String, List<File>> pendingParts = new HashMap<String, List<File>>();
	/** what the next signed download of a request id holds: {shop, tables, start, end} */
	private final Map<String, Object[]> pendingDownloads = new HashMap<String, Object[]>();

	public CloudServer(File dataDir) throws Exception {
		this(dataDir, new File("src/main/assets/ixsalia.sql"));
	}

	public CloudServer(File dataDir, File schemaSql) throws Exception {
		store = new Store(dataDir, schemaSql);
		partDir = new File(dataDir, "parts");
		partDir.mkdirs();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
		File dir = new File(args.length > 1 ? args[1] : "target/cloud-server");
		CloudServer server = args.length > 2 ? new CloudServer(dir, new File(args[2])) : new CloudServer(dir);
		server.start(port);
		System.out.println("cloud server on http://127.0.0.1:" + server.getPort() + " data " + dir.getAbsolutePath());
	}

	/** Port 0 takes a free port. */
	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/ixsalia/serviceOperator.php", wrap(this::command));
		http.createContext("/ixsalia/serverCommandOperator.php", wrap(this::preorderCommand));
		http.createContext("/ixsalia/uploadFile.php", wrap(this::uploadFile));
		http.createContext("/ixsalia/uploadDatabase.php", wrap(this::uploadDatabase));
		http.createContext("/ixsalia/downloadFile.php", wrap(this::downloadFile));
		http.createContext("/ixsalia/chargePackage.php", wrap(this::chargePackage));
		http.createContext("/ixsalia/chargeBuyAccount.php", wrap(this::chargeBuyAccount));
		http.createContext("/ixsalia/chargeCharts.php", wrap(this::chargeCharts));
		http.createContext("/ixsalia/productQuery.php", wrap(this::productQuery));
		http.createContext("/channel/user_charge_templatelist.php", wrap(this::chargeTemplateList));
		http.createContext("/payment_enterprise/union_pay/examples/purchase.php", wrap(this::unionPayTn));
		http.createContext("/pay/req.php", wrap(this::cardPayRequest));
		http.createContext("/pay/returnResult.php", wrap(this::cardPayResult));
		http.createContext("/oss/", wrap(this::objectStorage));
		http.createContext("/", wrap(this::root));
		executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The base address for NetworkConstants.setServer. */
	public String getBase() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	/** A preorder line that a customer placed through the shop's web mall (a T_ORDER row, type WM). */
	public void addPreorder(long shopId, Map<String, Object> line) throws Exception {
		store.addPreorder(shopId, line);
	}

	/** The UnionPay transaction numbers issued for a phone: {sTn, nChargeTemplate, fAmount} rows. */
	public List<Map<String, Object>> unionPayTns(String phone) throws Exception {
		return store.unionPayTns(phone);
	}

	private interface Handler {
		void handle(HttpExchange exchange) throws Exception;
	}

	private static HttpHandler wrap(Handler handler) {
		return exchange -> {
			try {
				handler.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					send(exchange, 500, "-1");
				} catch (IOException ignored) {
					// the reply was already under way
				}
			} finally {
				exchange.close();
			}
		};
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		send(exchange, status, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String body(HttpExchange exchange) throws IOException {
		return new String(Wire.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
	}

	/** The request JSON of a form with sCode_Verify = Encryptor.encrypt(JSON). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> payload(HttpExchange exchange) throws Exception {
		String code = Wire.form(body(exchange)).get(NetworkConstants.sCode_Verify);
		try {
			return code == null ? null : (Map<String, Object>) Wire.parseJson(Wire.decrypt(code));
		} catch (Exception e) {
			return null; // not a payload of the app
		}
	}

	private static String str(Map<String, Object> json, String key) {
		Object v = json.get(key);
		return v == null ? "" : v.toString();
	}

	private static long num(Map<String, Object> json, String key, long otherwise) {
		try {
			return Long.parseLong(str(json, key).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private synchronized List<File> parts(String user) {
		List<File> list = pendingParts.get(user);
		return list == null ? new ArrayList<File>() : new ArrayList<File>(list);
	}

	/** The server address itself: the registration screen reads the server time from the Date header. */
	private void root(HttpExchange exchange) throws Exception {
		body(exchange);
		boolean root = exchange.getRequestURI().getPath().equals("/");
		send(exchange, root ? 200 : 404, root ? "1" : "0");
	}

	// ------------------------------------------------------------------ command POST

	private void command(HttpExchange exchange) throws Exception {
		Map<String, Object> json = payload(exchange);
		send(exchange, 200, json == null ? "0" : answer(json));
	}

	private String answer(Map<String, Object> json) throws Exception {
		String type = str(json, NetworkConstants.sType);
		String user = str(json, NetworkConstants.nUser_ID);
		String password = str(json, NetworkConstants.sPassword);
		long shop = num(json, NetworkConstants.nShop_ID, -1);
		if (type.equals("5")) {
			// the channel field carries the inviter's phone when one is given (phones have 7 digits or more)
			String channel = str(json, NetworkConstants.nChannel_ID);
			String inviter = channel.length() >= 7 ? channel : null;
			return store.register(shop, Long.parseLong(user), str(json, NetworkConstants.sMobile_Number), password, channel, inviter,
					str(json, NetworkConstants.sOperation_ID), num(json, NetworkConstants.nRange_End, System.currentTimeMillis()));
		}
		if (type.equals("161")) {
			long[] found = store.login(str(json, NetworkConstants.sMobile_Number), password);
			if (found == null) {
				return "0";
			}
			synchronized (this) {
				pendingDownloads.put(user, new Object[] { found[0], null, -1L, -1L });
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("success", "TRUE");
			reply.put(NetworkConstants.nShop_ID, found[0]);
			reply.put(NetworkConstants.nUser_ID, found[1]);
			return Wire.encrypt(Wire.toJson(reply)) + "1";
		}
		List<File> parts = parts(user);
		if (!store.authorized(shop, user, password, parts)) {
			return "0";
		}
		String tables = str(json, NetworkConstants.sTablename).trim();
		switch (type) {
		case "1":
		case "12":
		case "13":
			mergeParts(shop, user, parts);
			return "1";
		case "15":
			mergeParts(shop, user, parts);
			publishSyncFile(json, shop, null);
			return download(user, shop, null, -1, -1);
		case "2":
		case "3":
		case "6":
		case "7":
		case "8":
		case "9":
		case "16":
			return download(user, shop, null, -1, -1);
		case "4":
			return download(user, shop, null, num(json, NetworkConstants.nRange_Start, -1), num(json, NetworkConstants.nRange_End, -1));
		case "14":
			publishSyncFile(json, shop, tables.isEmpty() ? null : tables.split(","));
			return download(user, shop, tables.isEmpty() ? null : tables.split(","), -1, -1);
		case "10":
			return store.docRange(shop);
		case "201":
			return store.share(shop, user);
		default:
			return "0";
		}
	}

	private void mergeParts(long shop, String user, List<File> parts) throws Exception {
		for (File part : parts) {
			store.merge(shop, part);
			part.delete();
		}
		synchronized (this) {
			List<File> list = pendingParts.get(user);
			if (list != null) {
				list.removeAll(parts);
			}
		}
	}

	/**
	 * A sync of the app's SyncTask (forceSync YES) fetches its file from object storage:
	 * example-bucket, "{phone}/template/{userId}.download.enc", its head encrypted with the file key.
	 */
	private void publishSyncFile(Map<String, Object> json, long shop, String[] tables) throws Exception {
		if (!"YES".equals(str(json, NetworkConstants.forceSync))) {
			return;
		}
		String user = str(json, NetworkConstants.nUser_ID);
		byte[] zip = zippedDownload(user, shop, tables, -1, -1);
		// the app decrypts only the first part of a ranged download (bytes 0 to 128 KB, the IV included)
		int head = Math.min(zip.length, 128 * 1024 + 1 - 16);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		StreamCipher.encrypt(new ByteArrayInputStream(zip, 0, head), body, Wire.FILE_KEY);
		body.write(zip, head, zip.length - head);
		store.putObject("example-bucket", str(json, NetworkConstants.sMobile_Number) + "/template/" + user + "."
				+ NetworkConstants.COMPRESS_FORMAT + NetworkConstants.ENCRYPTION_FILE_ENDING, body.toByteArray(), null);
	}

	/** A zip with one entry "<id>.download": the SQLite file of the shop's stored rows. */
	private byte[] zippedDownload(String id, long shop, String[] tables, long start, long end) throws Exception {
		File db = File.createTempFile("download_" + id + "_", ".db", partDir);
		db.delete();
		try {
			store.buildDownload(shop, tables, start, end, db);
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			try (ZipOutputStream out = new ZipOutputStream(zip)) {
				out.putNextEntry(new ZipEntry(id + "." + NetworkConstants.COMPRESS_FORMAT));
				if (db.exists()) {
					out.write(Files.readAllBytes(db.toPath()));
				}
				out.closeEntry();
			}
			return zip.toByteArray();
		} finally {
			db.delete();
		}
	}

	private synchronized String download(String requestId, long shop, String[] tables, long start, long end) {
		pendingDownloads.put(requestId, new Object[] { shop, tables, start, end });
		return "1";
	}

	// ------------------------------------------------------------------ sync files

	/**
	 * FileUploader: NUSERID, CHECK_FLAG (nonce), IS_BYTE_ENCRYPTION_SUPPORT (signature), FUPLOADFILE
	 * (encrypted zip of the part DB). Gives {user id, part DB file}, or null.
	 */
	private Object[] receivePart(HttpExchange exchange) throws Exception {
		Map<String, byte[]> parts = Wire.multipart(exchange.getRequestHeaders().getFirst("Content-Type"),
				Wire.readAll(exchange.getRequestBody()));
		if (parts.get("NUSERID") == null || parts.get("CHECK_FLAG") == null || parts.get("FUPLOADFILE") == null) {
			return null;
		}
		String user = new String(parts.get("NUSERID"), StandardCharsets.UTF_8);
		String nonce = new String(parts.get("CHECK_FLAG"), StandardCharsets.UTF_8);
		byte[] sign = parts.get("IS_BYTE_ENCRYPTION_SUPPORT");
		if (sign == null || !RequestSigner.sign(user, nonce).equals(new String(sign, StandardCharsets.UTF_8))) {
			return null;
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		if (!CipherStreams.decrypt(new ByteArrayInputStream(parts.get("FUPLOADFILE")), zip, RequestSigner.deriveKey(user, nonce))) {
			return null;
		}
		File part = File.createTempFile("part_" + user + "_", ".db", partDir);
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()))) {
			if (in.getNextEntry() == null) {
				part.delete();
				return null;
			}
			try (FileOutputStream out = new FileOutputStream(part)) {
				out.write(Wire.readAll(in));
			}
		}
		return new Object[] { user, part };
	}

	private void uploadFile(HttpExchange exchange) throws Exception {
		Object[] received = receivePart(exchange);
		if (received == null) {
			send(exchange, 200, "0");
			return;
		}
		String user = (String) received[0];
		File part = (File) received[1];
		synchronized (this) {
			pendingParts.computeIfAbsent(user, k -> new ArrayList<File>()).add(part);
		}
		send(exchange, 200, "1");
	}

	/** The whole database of a user (type 17): merged into the user's shop at once. */
	private void uploadDatabase(HttpExchange exchange) throws Exception {
		Object[] received = receivePart(exchange);
		File part = received == null ? null : (File) received[1];
		Long shop = received == null ? null : store.shopOfUser((String) received[0]);
		if (shop == null) {
			send(exchange, 200, "0");
		} else {
			store.merge(shop, part);
			send(exchange, 200, "1");
		}
		if (part != null) {
			part.delete();
		}
	}

	/** GET ?nUser_ID=&sRandom_str=&sSign=: a zip with "<id>.download" (the SQLite file), encrypted. */
	private void downloadFile(HttpExchange exchange) throws Exception {
		Map<String, String> query = Wire.form(exchange.getRequestURI().getRawQuery());
		String id = query.get(NetworkConstants.nUser_ID);
		String nonce = query.get(NetworkConstants.sRandom_str);
		String sign = query.get(NetworkConstants.sSign);
		Object[] spec;
		synchronized (this) {
			spec = id == null ? null : pendingDownloads.get(id);
		}
		if (id == null || nonce == null || sign == null || !RequestSigner.sign(id, nonce).equals(sign)) {
			send(exchange, 403, "0");
			return;
		}
		if (spec == null) {
			send(exchange, 404, "0");
			return;
		}
		byte[] zip = zippedDownload(id, (Long) spec[0], (String[]) spec[1], (Long) spec[2], (Long) spec[3]);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		StreamCipher.encrypt(new ByteArrayInputStream(zip), body, RequestSigner.deriveKey(id, nonce));
		send(exchange, 200, body.toByteArray(), "application/octet-stream");
	}

	// ------------------------------------------------------------------ preorders

	@SuppressWarnings("unchecked")
	private void preorderCommand(HttpExchange exchange) throws Exception {
		Map<String, Object> json = payload(exchange);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		long shop = json == null ? -1 : num(json, NetworkConstants.nShop_ID, -1);
		if (json == null || !store.authorized(shop, str(json, NetworkConstants.nUser_ID), str(json, NetworkConstants.sPassword), new ArrayList<File>())) {
			send(exchange, 200, "-1");
			return;
		}
		Object c = json.get("SCONDITION");
		Map<String, Object> cond = c instanceof Map ? (Map<String, Object>) c
				: c == null ? new HashMap<String, Object>() : (Map<String, Object>) Wire.parseJson(c.toString());
		String mobile = str(cond, "sBPartnerMobile");
		// an empty, "0" or the shop's own id asks for every customer of the shop
		if (mobile.isEmpty() || mobile.equals("0") || mobile.equals(String.valueOf(shop))) {
			mobile = null;
		}
		String orderNo = str(cond, "sOrderNo");
		String type = str(json, NetworkConstants.sType);
		switch (type) {
		case "31":
			reply.put("result", "01");
			reply.put("data", store.preorders(shop, mobile, num(cond, "startTimeStamp", 0), num(cond, "endTimeStamp", 0), null, false));
			break;
		case "32":
			reply.put("result", "02");
			reply.put("data", store.preorders(shop, null, 0, 0, orderNo, false));
			break;
		case "35":
			List<Object> numbers = new ArrayList<Object>();
			for (Map<String, Object> row : store.preorders(shop, mobile, 0, 0, null, true)) {
				if (!numbers.contains(row.get("sOrderNo"))) {
					numbers.add(row.get("sOrderNo"));
				}
			}
			reply.put("result", "05");
			reply.put("num", numbers.size());
			break;
		case "33":
		case "34":
		case "36":
			// 36 accepts (status 2), 33 and 34 close the order (status 3 and 4), if nobody changed it meanwhile
			String status = type.equals("36") ? "2" : type.equals("33") ? "3" : "4";
			boolean done = store.setPreorderStatus(shop, orderNo, (String) cond.get("sOrderStatus"), status);
			reply.put("result", done ? "0" + type.charAt(1) : "41001");
			break;
		default:
			reply.put("result", "-1");
		}
		send(exchange, 200, Wire.toJson(reply));
	}

	// ------------------------------------------------------------------ charge and payment (never paid)

	/** The signed URL of CommonUtil.buildSignedUrl: sign = sign(time + time + nonce). */
	private static Map<String, String> signedQuery(HttpExchange exchange) throws Exception {
		Map<String, String> query = Wire.form(exchange.getRequestURI().getRawQuery());
		String time = query.get(NetworkConstants.PARAM_TIME);
		String nonce = query.get(NetworkConstants.PARAM_NONCE);
		if (time == null || nonce == null || !RequestSigner.sign(time + time + nonce).equals(query.get(NetworkConstants.PARAM_SIGN))) {
			return null;
		}
		return query;
	}

	private void chargePackage(HttpExchange exchange) throws Exception {
		Map<String, Object> json = payload(exchange);
		if (json == null || !store.authorized(num(json, NetworkConstants.nShop_ID, -1), str(json, NetworkConstants.nUser_ID),
				str(json, NetworkConstants.sPassword), new ArrayList<File>())) {
			send(exchange, 200, "-1");
			return;
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("bOpenPurchaseEquipment", "false"); // nothing can be paid here
		reply.put("bShowRankingList", String.valueOf(!store.inviterChart().isEmpty()));
		send(exchange, 200, Wire.toJson(reply));
	}

	/** Buying a package needs a balance; no payment ever reaches this server, so it is too low (-2). */
	private void chargeBuyAccount(HttpExchange exchange) throws Exception {
		body(exchange);
		send(exchange, 200, signedQuery(exchange) == null ? "0" : "-2");
	}

	private void chargeCharts(HttpExchange exchange) throws Exception {
		body(exchange);
		send(exchange, 200, signedQuery(exchange) == null ? "0" : Wire.toJson(store.inviterChart()));
	}

	private void productQuery(HttpExchange exchange) throws Exception {
		Map<String, Object> json = payload(exchange);
		if (json == null) {
			send(exchange, 200, "-1");
			return;
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("result", "01");
		reply.put("data", store.productsByBarcode(str(json, "SCONDITION")));
		send(exchange, 200, Wire.toJson(reply));
	}

	private void chargeTemplateList(HttpExchange exchange) throws Exception {
		Map<String, Object> json = payload(exchange);
		long shop = json == null ? -1 : num(json, NetworkConstants.nShop_ID, -1);
		if (json == null || !store.authorized(shop, str(json, NetworkConstants.nUser_ID), str(json, NetworkConstants.sPassword), new ArrayList<File>())) {
			send(exchange, 200, "0");
			return;
		}
		send(exchange, 200, Wire.toJson(store.tableRows(shop, "T_CHARGE_TEMPLATE")));
	}

	/**
	 * UnionPay transaction number for GET ?sUserPhone=&nChargeTemplate=&fOrderAmount=&sEncryption=
	 * (sign(phone + template + amount)): a fresh one, recorded with the order and never paid; empty if the signature is wrong.
	 */
	private void unionPayTn(HttpExchange exchange) throws Exception {
		body(exchange);
		Map<String, String> query = Wire.form(exchange.getRequestURI().getRawQuery());
		String phone = query.get("sUserPhone");
		String template = query.get("nChargeTemplate");
		String amount = query.get("fOrderAmount");
		if (phone == null || template == null || amount == null || !RequestSigner.sign(phone + template + amount).equals(query.get("sEncryption"))) {
			send(exchange, 200, "");
			return;
		}
		send(exchange, 200, store.issueUnionPayTn(phone, template, amount));
	}

	private static final String[] CARD_KEYS = { "CHARGEID", "NUSERID", "NSHOPID", "CHARGEAMOUNT" };

	/** Card top-up request: recorded ("1"); it is never paid. */
	private void cardPayRequest(HttpExchange exchange) throws Exception {
		Map<String, String> form = Wire.form(body(exchange));
		String charge = form.get(CARD_KEYS[0]);
		if (charge == null) {
			send(exchange, 200, "0");
			return;
		}
		store.recordCardPay(charge, form.get(CARD_KEYS[1]), form.get(CARD_KEYS[2]), form.get(CARD_KEYS[3]));
		send(exchange, 200, "1");
	}

	/** The result of a recorded card top-up: "0", unpaid; "-1" for one never requested. */
	private void cardPayResult(HttpExchange exchange) throws Exception {
		String charge = Wire.form(body(exchange)).get(CARD_KEYS[0]);
		send(exchange, 200, charge != null && store.hasCardPay(charge) ? "0" : "-1");
	}

	// ------------------------------------------------------------------ object storage

	private static String httpDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}

	private static void ossError(HttpExchange exchange, int status, String code, String message) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
				+ "</Message><RequestId>" + System.nanoTime() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		send(exchange, status, xml.getBytes(StandardCharsets.UTF_8), "application/xml");
	}

	/** PUT/GET/HEAD /oss/bucket/key, signed as com.cloud.download.oss.common.Signer signs. */
	private void objectStorage(HttpExchange exchange) throws Exception {
		String method = exchange.getRequestMethod();
		byte[] data = Wire.readAll(exchange.getRequestBody());
		String resource = exchange.getRequestURI().getRawPath().substring("/oss".length());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String date = exchange.getRequestHeaders().getFirst("Date");
		// The string to sign here always leaves Content-MD5 empty, includes Content-Type only on a
		// PUT, and adds no x-oss- headers and no subresource query parameters. OSS itself signs
		// the Content-MD5 and Content-Type headers whenever they are sent, and puts the
		// canonicalized x-oss- headers before the resource. A client that sends any of these
		// therefore fails here with SignatureDoesNotMatch, although OSS would accept it.
		String text = method + "\n\n" + (method.equals("PUT") && type != null ? type : "") + "\n" + (date == null ? "" : date) + "\n" + resource;
		// Only the one key pair from NetworkConstants is accepted, and the Date header is never
		// checked for age. OSS looks up the access key of the account and rejects a request whose
		// Date is more than 15 minutes off with RequestTimeTooSkewed.
		String expected = "OSS " + NetworkConstants.OSS_ACCESS_KEY_ID + ":" + Wire.ossSignature(NetworkConstants.OSS_ACCESS_KEY_SECRET, text);
		if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			ossError(exchange, 403, "SignatureDoesNotMatch", "The request signature does not match.");
			return;
		}
		int slash = resource.indexOf('/', 1);
		if (slash < 0 || slash == resource.length() - 1) {
			ossError(exchange, 400, "InvalidObjectName", "No object key.");
			return;
		}
		String bucket = URLDecoder.decode(resource.substring(1, slash), StandardCharsets.UTF_8);
		String key = URLDecoder.decode(resource.substring(slash + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
		if (method.equals("PUT")) {
			store.putObject(bucket, key, data, type);
			exchange.getResponseHeaders().set("ETag", etag(data));
			exchange.sendResponseHeaders(200, -1);
			return;
		}
		Object[] object = store.getObject(bucket, key);
		if (object == null) {
			ossError(exchange, 404, "NoSuchKey", "The specified key does not exist.");
			return;
		}
		byte[] bytes = (byte[]) object[0];
		exchange.getResponseHeaders().set("ETag", etag(bytes));
		exchange.getResponseHeaders().set("Last-Modified", httpDate(((Number) object[2]).longValue()));
		exchange.getResponseHeaders().set("Content-Type", object[1] == null ? "application/octet-stream" : (String) object[1]);
		if (method.equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
			exchange.sendResponseHeaders(200, -1);
			return;
		}
		// A DELETE is answered 405 once the object is found, and 404 if it is not, so nothing is
		// ever removed. OSS deletes the object on a signed DELETE.
		if (!method.equals("GET")) {
			ossError(exchange, 405, "MethodNotAllowed", "The method is not allowed.");
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		int status = 200;
		int first = 0;
		int last = bytes.length - 1;
		if (range != null && range.startsWith("bytes=") && bytes.length > 0) {
			String[] ends = range.substring(6).split("-", -1);
			// An empty start is read as 0, so a suffix range such as "bytes=-500" on a 1000-byte
			// object returns bytes 0-499. HTTP defines that form as the last 500 bytes, 500-999,
			// which is what OSS returns.
			first = ends[0].isEmpty() ? 0 : Integer.parseInt(ends[0].trim());
			last = ends.length < 2 || ends[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), bytes.length - 1);
			if (first > last) {
				ossError(exchange, 416, "InvalidRange", "The requested range is not satisfiable.");
				return;
			}
			status = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + bytes.length);
		}
		byte[] body = new byte[Math.max(0, last - first + 1)];
		System.arraycopy(bytes, first, body, 0, body.length);
		exchange.getResponseHeaders().set("Content-Type", object[1] == null ? "application/octet-stream" : (String) object[1]);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String etag(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder("\"");
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			hex.append(String.format("%02X", b));
		}
		return hex.append('"').toString();
	}
}
