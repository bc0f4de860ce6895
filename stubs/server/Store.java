// Stand-in for the shop's cloud server: what it stores (registered shops, one SQLite store per shop, objects).
package server;

import com.ixsalia.crypto.DigestUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * server.db holds the registered shops, share records, card top-up requests, UnionPay transaction
 * numbers and the objects of the object storage; shop_&lt;id&gt;.db holds the rows a shop uploaded, in the app's tables.
 */
final class Store {
	/**
	 * Root folder of every database file; shops() learns which shops exist only by listing the
	 * shop_<id>.db files in it, not from the registry.
	 */
	private final File dir;
	/**
	 * Statements run, in file order, only on a shop store file that did not exist before it was
	 * opened; an empty list leaves a new store with no tables, which insert and merge then create
	 * on demand.
	 */
	private final List<String> schema = new ArrayList<String>();

	/**
	 * Must finish before any other method: it creates the folder so SQLite can create files there,
	 * and makes the registry tables with if not exists so a restart on an existing folder keeps
	 * its data. A schema file that is null or not a regular file leaves the schema empty.
	 */
	Store(File dir, File schemaFile) throws Exception {
		this.dir = dir;
		dir.mkdirs();
		if (schemaFile != null && schemaFile.isFile()) {
			// the CREATE TABLE statements of the app's schema, so stored tables have the client's column order
			StringBuilder statement = null;
			for (String line : Files.readAllLines(schemaFile.toPath(), StandardCharsets.UTF_8)) {
				// A statement starts at a line whose trimmed, upper-cased text begins with CREATE
				// TABLE and ends at the first line whose trimmed text ends with ';'. For example,
				// the lines 'create table T_A (', '_id integer', ');' become one statement. Lines
				// outside a statement are skipped, and an unfinished statement at the end of the
				// file is dropped.
				if (statement == null && line.trim().toUpperCase().startsWith("CREATE TABLE")) {
					statement = new StringBuilder();
				}
				if (statement != null) {
					statement.append(line).append('\n');
					if (line.trim().endsWith(";")) {
						schema.add(statement.toString());
						statement = null;
					}
				}
			}
		}
		try (Connection c = registry(); Statement s = c.createStatement()) {
			s.execute("create table if not exists shop (nShopID INTEGER PRIMARY KEY, nUserID INTEGER, sPhone TEXT, sPassword TEXT, sInviter TEXT, sChannel TEXT, nTime INTEGER)");
			s.execute("create table if not exists share (nShopID INTEGER, nUserID INTEGER, nTime INTEGER)");
			s.execute("create table if not exists cardpay (sChargeID TEXT PRIMARY KEY, nUserID INTEGER, nShopID INTEGER, fAmount REAL, nTime INTEGER)");
			s.execute("create table if not exists unionpay (sTn TEXT PRIMARY KEY, sPhone TEXT, nChargeTemplate TEXT, fAmount REAL, nTime INTEGER)");
			s.execute("create table if not exists oss (sBucket TEXT, sKey TEXT, bData BLOB, sType TEXT, nTime INTEGER, PRIMARY KEY (sBucket, sKey))");
		}
	}

	/**
	 * Each call opens a new connection straight through the SQLite driver, which creates the file
	 * when it is missing; the caller owns the connection and must close it.
	 */
	static Connection open(File file) throws SQLException {
		return new org.sqlite.JDBC().connect("jdbc:sqlite:" + file.getPath(), new Properties());
	}

	private Connection registry() throws SQLException {
		return open(new File(dir, "server.db"));
	}

	private File storeFile(long shop) {
		return new File(dir, "shop_" + shop + ".db");
	}

	private Connection store(long shop) throws SQLException {
		File file = storeFile(shop);
		// The existence check has to come before open, since open creates the file; the schema
		// therefore runs once, on the first call for a shop id, and every later call just opens
		// the file.
		boolean fresh = !file.exists();
		Connection c = open(file);
		if (fresh) {
			try (Statement s = c.createStatement()) {
				for (String create : schema) {
					s.execute(create);
				}
			}
		}
		return c;
	}

	/**
	 * Accepts a stored value equal either to the given password itself or to DigestUtil.digest of
	 * it, so rows holding either form match; a null on either side or an exception from the digest
	 * gives false.
	 */
	static boolean matches(String stored, String given) {
		if (stored == null || given == null) {
			return false;
		}
		try {
			return stored.equals(given) || stored.equals(DigestUtil.digest(given));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Parameters are bound 1-based in order; a statement with no result set (execute returns
	 * false) gives an empty list. Keys are column labels, so an alias such as 'count(*) as n' is
	 * read back as "n".
	 */
	static List<Map<String, Object>> rows(Connection c, String sql, Object... args) throws SQLException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			if (!ps.execute()) {
				return list;
			}
			try (ResultSet rs = ps.getResultSet()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					// Because null columns are left out, get on a row returns null both for a null
					// value and for a column that does not exist; docRange and getObject rely on
					// that.
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						Object value = rs.getObject(i);
						if (value != null) { // a JSON reply leaves out empty fields
							row.put(md.getColumnLabel(i), value);
						}
					}
					list.add(row);
				}
			}
		}
		return list;
	}

	/**
	 * Returns the count of rows changed; statements such as create, attach or detach that change
	 * no rows give 0.
	 */
	static int update(Connection c, String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			return ps.executeUpdate();
		}
	}

	private static List<String> columns(Connection c, String schemaName, String table) throws SQLException {
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> row : rows(c, "pragma " + schemaName + ".table_info(\"" + table + "\")")) {
			names.add((String) row.get("name"));
		}
		return names;
	}

	private static String quoteName(String name) {
		// Doubles each double quote inside the name, so a"b becomes "a""b", letting any table or
		// column name go into SQL as one identifier.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/** The condition that leaves out rows marked deleted, when the table has the mark. */
	private static String live(Connection c, String table) throws SQLException {
		// The result is appended after a where clause, so the empty string leaves the query
		// unchanged; rows with nDeletionFlag null or other than 1 are kept.
		return columns(c, "main", table).contains("nDeletionFlag") ? " and (nDeletionFlag is null or nDeletionFlag<>1)" : "";
	}

	// ------------------------------------------------------------------ shops and users

	private List<Long> shops() {
		List<Long> ids = new ArrayList<Long>();
		for (String name : dir.list()) {
			if (name.startsWith("shop_") && name.endsWith(".db")) {
				// Ids come from file names: shop_12.db gives substring(5, length - 3) = "12", and
				// a middle that is not a number makes parseLong throw. Because store() creates the
				// file for any id it is given, an id once passed to a store-opening method such as
				// tableRows or preorders is listed here from then on, registered or not.
				ids.add(Long.parseLong(name.substring(5, name.length() - 3)));
			}
		}
		return ids;
	}

	/** Users of every shop with this phone: {shop, user, password}. */
	private List<Object[]> usersByPhone(String phone) throws SQLException {
		// Opens every shop's store in listing order and skips stores without a T_USER table. Each
		// entry holds the shop id, the user's _id as a long and the stored password, which may be
		// null.
		List<Object[]> found = new ArrayList<Object[]>();
		for (long shop : shops()) {
			try (Connection c = store(shop)) {
				if (columns(c, "main", "T_USER").isEmpty()) {
					continue;
				}
				for (Map<String, Object> row : rows(c, "select _id, sUserPassword from T_USER where sUserPhone=?", phone)) {
					found.add(new Object[] { shop, ((Number) row.get("_id")).longValue(), row.get("sUserPassword") });
				}
			}
		}
		return found;
	}

	/** Type 5: "1" registered, "0" phone taken, "-1" user id taken, "-2" inviter unknown; a registered shop gets the phone as a new user. */
	synchronized String register(long shop, long user, String phone, String password, String channel, String inviter, String name, long time) throws Exception {
		// The checks run in this order: no phone or no password gives -1, a phone already used in
		// any shop gives 0, and an inviter phone that no user has gives -2. synchronized keeps
		// other calls on this Store from running between the checks and the inserts. time is used
		// only for an added employee; a new shop gets the current time.
		if (phone == null || phone.isEmpty() || password == null) {
			return "-1";
		}
		if (!usersByPhone(phone).isEmpty()) {
			return "0";
		}
		if (inviter != null && usersByPhone(inviter).isEmpty()) {
			return "-2";
		}
		long now = System.currentTimeMillis();
		try (Connection c = registry()) {
			// A shop id already in the registry means this call adds an employee to that shop;
			// nothing is written to the registry then.
			if (!rows(c, "select 1 from shop where nShopID=?", shop).isEmpty()) {
				return addUser(shop, user, phone, password, name, time);
			}
			update(c, "insert into shop (nShopID, nUserID, sPhone, sPassword, sInviter, sChannel, nTime) values (?,?,?,?,?,?,?)",
					shop, user, phone, password, inviter, channel, now);
		}
		// the boss and the shop, as the register request gives them
		Map<String, Object> userRow = new LinkedHashMap<String, Object>();
		// insert keeps only the keys that are columns of an existing table; when the schema has no
		// T_USER or T_SHOP, the table is created from these keys in put order.
		userRow.put("_id", user);
		userRow.put("nShopID", shop);
		userRow.put("sUserName", phone);
		userRow.put("sUserPhone", phone);
		userRow.put("sUserPassword", password);
		userRow.put("nDateTime", now);
		userRow.put("nIsUpdated", 1);
		userRow.put("nUpdateFlag", 0);
		userRow.put("nOperationTime", now);
		userRow.put("sPlatform", "server");
		Map<String, Object> shopRow = new LinkedHashMap<String, Object>();
		shopRow.put("_id", shop);
		shopRow.put("nShopID", shop);
		shopRow.put("nUserID", user);
		shopRow.put("sShopContact", phone);
		shopRow.put("sShopPassword", password);
		shopRow.put("sText", inviter);
		shopRow.put("nIsUpdated", 1);
		shopRow.put("nUpdateFlag", 0);
		shopRow.put("nOperationTime", now);
		shopRow.put("sPlatform", "server");
		try (Connection c = store(shop)) {
			insert(c, "T_USER", userRow);
			insert(c, "T_SHOP", shopRow);
		}
		return "1";
	}

	/** Type 5 for a registered shop (an employee the boss adds): the new user, "-1" when the id is taken. */
	private String addUser(long shop, long user, String phone, String password, String name, long time) throws Exception {
		// The caller has already checked that the phone is unused in every shop; here the only
		// refusal, -1, is for a _id already present in this shop's T_USER. An empty or null name
		// falls back to the phone, and nDateTime takes the caller's time.
		try (Connection c = store(shop)) {
			if (!rows(c, "select 1 from T_USER where _id=?", user).isEmpty()) {
				return "-1";
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("_id", user);
			row.put("nShopID", shop);
			row.put("sUserName", name == null || name.isEmpty() ? phone : name);
			row.put("sUserPhone", phone);
			row.put("sUserPassword", password);
			row.put("nDateTime", time);
			row.put("nIsUpdated", 1);
			row.put("nUpdateFlag", 0);
			row.put("nOperationTime", System.currentTimeMillis());
			row.put("sPlatform", "server");
			insert(c, "T_USER", row);
		}
		return "1";
	}

	/** Type 161: {shop, user} of the user with this phone and password, or null. */
	synchronized long[] login(String phone, String password) throws SQLException {
		// Returns the first user, in the order shops() lists the files, whose stored password
		// matches; when the same phone exists in two shops, only that first match counts. An
		// unknown phone or no match gives null.
		for (Object[] u : usersByPhone(phone)) {
			if (matches((String) u[2], password)) {
				return new long[] { (Long) u[0], (Long) u[1] };
			}
		}
		return null;
	}

	/** A registered shop, and the user's stored password (or the one in the parts being uploaded). */
	synchronized boolean authorized(long shop, String userId, String password, List<File> parts) throws SQLException {
		// Parsing the id to a Long lets it equal an INTEGER _id; an id that is not a number stays
		// text. Only a shop in the registry can pass. With no stored row for the user, or no
		// T_USER table, the call passes at once; otherwise the stored password is tried first,
		// then each uploaded part.
		Object user = userId;
		try {
			user = Long.valueOf(userId);
		} catch (NumberFormatException e) {
			// compared as text
		}
		try (Connection c = registry()) {
			if (rows(c, "select 1 from shop where nShopID=?", shop).isEmpty()) {
				return false;
			}
		}
		List<Map<String, Object>> stored = new ArrayList<Map<String, Object>>();
		try (Connection c = store(shop)) {
			if (!columns(c, "main", "T_USER").isEmpty()) {
				stored = rows(c, "select sUserPassword from T_USER where _id=?", user);
			}
		}
		if (stored.isEmpty()) {
			return true; // a user the shop has not uploaded yet
		}
		if (matches((String) stored.get(0).get("sUserPassword"), password)) {
			return true;
		}
		// A password changed on the device reaches the server only inside the parts being
		// uploaded. So a match against this user's T_USER row, or against the T_SHOP row of this
		// shop whose nUserID is this user, in any part is accepted too. Example: the store holds
		// the old password, a part carries the new one, and the client sends the new one, so the
		// result is true.
		for (File part : parts) {
			try (Connection c = open(part)) {
				List<Map<String, Object>> carried = new ArrayList<Map<String, Object>>();
				if (!columns(c, "main", "T_USER").isEmpty()) {
					carried.addAll(rows(c, "select sUserPassword as p from T_USER where _id=?", user));
				}
				if (!columns(c, "main", "T_SHOP").isEmpty()) {
					// the boss's password change uploads the shop row first
					carried.addAll(rows(c, "select sShopPassword as p from T_SHOP where _id=? and nUserID=?", shop, user));
				}
				for (Map<String, Object> row : carried) {
					if (matches((String) row.get("p"), password)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** The shop of a user, from the registry or the stored users. */
	synchronized Long shopOfUser(String user) throws SQLException {
		// The registry names only the user who registered each shop; other users are found by
		// scanning every store's T_USER. The text id is compared with INTEGER columns, where
		// SQLite applies numeric affinity, so "12" matches 12. No match gives null.
		try (Connection c = registry()) {
			List<Map<String, Object>> r = rows(c, "select nShopID from shop where nUserID=?", user);
			if (!r.isEmpty()) {
				return ((Number) r.get(0).get("nShopID")).longValue();
			}
		}
		for (long shop : shops()) {
			try (Connection c = store(shop)) {
				if (!columns(c, "main", "T_USER").isEmpty() && !rows(c, "select 1 from T_USER where _id=?", user).isEmpty()) {
					return shop;
				}
			}
		}
		return null;
	}

	private static void insert(Connection c, String table, Map<String, Object> row) throws SQLException {
		// A missing table is created from the row's keys in map order, with _id as INTEGER PRIMARY
		// KEY and the rest untyped. With an existing table, keys that are not its columns are
		// dropped without error. insert or replace deletes any row with the same _id and inserts
		// this one whole.
		List<String> cols = columns(c, "main", table);
		if (cols.isEmpty()) {
			StringBuilder create = new StringBuilder("create table " + quoteName(table) + " (");
			for (String name : row.keySet()) {
				// cols is empty only before the first name is added, which decides whether a comma
				// goes first.
				create.append(cols.isEmpty() ? "" : ", ").append(quoteName(name)).append(name.equals("_id") ? " INTEGER PRIMARY KEY" : "");
				cols.add(name);
			}
			update(c, create.append(")").toString());
		}
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			if (cols.contains(e.getKey())) {
				names.append(names.length() == 0 ? "" : ",").append(quoteName(e.getKey()));
				marks.append(marks.length() == 0 ? "?" : ",?");
				values.add(e.getValue());
			}
		}
		update(c, "insert or replace into " + quoteName(table) + " (" + names + ") values (" + marks + ")", values.toArray());
	}

	// ------------------------------------------------------------------ sync files

	/** Puts every row of an uploaded part DB into the shop's store (replacing rows by _id). */
	synchronized void merge(long shop, File part) throws SQLException {
		// Every table of the part except SQLite's own and android_metadata is copied in one
		// transaction. Columns the part adds are added to an existing table, a missing table is
		// created with the part's declarations, and then all rows go in by column name.
		try (Connection c = store(shop)) {
			// The part is attached under the name part, so a single insert … select can copy each
			// table between the two files.
			update(c, "attach database ? as part", part.getPath());
			try {
				c.setAutoCommit(false);
				for (Map<String, Object> t : rows(c, "select name from part.sqlite_master where type='table' and name not like 'sqlite_%' and name<>'android_metadata'")) {
					String table = (String) t.get("name");
					List<Map<String, Object>> info = rows(c, "pragma part.table_info(" + quoteName(table) + ")");
					List<String> have = columns(c, "main", table);
					StringBuilder cols = new StringBuilder();
					StringBuilder create = new StringBuilder();
					for (Map<String, Object> col : info) {
						String name = (String) col.get("name");
						String type = (String) col.get("type");
						// _id is always declared INTEGER PRIMARY KEY so that insert or replace
						// matches rows by it. For example, part columns _id INTEGER and sName TEXT
						// create "_id" INTEGER PRIMARY KEY, "sName" TEXT.
						String decl = quoteName(name) + " " + (name.equals("_id") ? "INTEGER PRIMARY KEY" : type == null ? "" : type);
						if (!have.isEmpty() && !have.contains(name)) {
							update(c, "alter table main." + quoteName(table) + " add column " + quoteName(name) + " " + (type == null ? "" : type));
						}
						create.append(create.length() == 0 ? "" : ", ").append(decl);
						cols.append(cols.length() == 0 ? "" : ", ").append(quoteName(name));
					}
					if (have.isEmpty()) {
						update(c, "create table main." + quoteName(table) + " (" + create + ")");
					}
					// REPLACE deletes the old row before inserting, so in a replaced row the
					// columns that main has but the part lacks fall back to their default rather
					// than keeping the old value.
					update(c, "insert or replace into main." + quoteName(table) + " (" + cols + ") select " + cols + " from part." + quoteName(table));
					if (columns(c, "main", table).contains("nIsUpdated")) {
						// the server's copy counts as uploaded for whoever downloads it
						update(c, "update main." + quoteName(table) + " set nIsUpdated=1 where nIsUpdated is null or nIsUpdated<>1");
					}
				}
				c.commit();
			} finally {
				// Restoring auto-commit comes before the detach, so the detach runs outside the
				// transaction.
				c.setAutoCommit(true);
				update(c, "detach database part");
			}
		}
	}

	/**
	 * Writes into out (a new SQLite file) the stored tables that have rows: only the named tables
	 * when tables is not null, only rows changed in [start, end] when start is not negative.
	 */
	synchronized void buildDownload(long shop, String[] tables, long start, long end, File out) throws SQLException {
		// Opening and closing the store first makes sure its file exists, with the schema tables,
		// before it is attached.
		store(shop).close();
		try (Connection c = open(out)) {
			update(c, "attach database ? as s", storeFile(shop).getPath());
			try {
				for (Map<String, Object> t : rows(c, "select name from s.sqlite_master where type='table' and name not like 'sqlite_%'")) {
					String table = (String) t.get("name");
					if (tables != null && !contains(tables, table)) {
						continue;
					}
					// A range applies only when start is not negative and the table has
					// nOperationTime; a table without that column is copied whole even then.
					// Example: start 1000 and end 2000 keep rows with nOperationTime from 1000 to
					// 2000 inclusive.
					boolean ranged = start >= 0 && columns(c, "s", table).contains("nOperationTime");
					String where = ranged ? " where nOperationTime between ? and ?" : "";
					Object[] args = ranged ? new Object[] { start, end } : new Object[0];
					Object count = rows(c, "select count(*) as n from s." + quoteName(table) + where, args).get(0).get("n");
					// Tables with no matching rows are skipped, so the download has no table for
					// them at all.
					if (((Number) count).longValue() == 0) {
						continue;
					}
					// create table … as select … where 0 copies the column list without rows; the
					// copy carries no PRIMARY KEY or other constraint of the stored table.
					update(c, "create table main." + quoteName(table) + " as select * from s." + quoteName(table) + " where 0");
					update(c, "insert into main." + quoteName(table) + " select * from s." + quoteName(table) + where, args);
				}
			} finally {
				update(c, "detach database s");
			}
		}
	}

	private static boolean contains(String[] names, String name) {
		for (String n : names) {
			// Names are trimmed and compared ignoring case, so " t_user" selects T_USER.
			if (n.trim().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/** Type 10: "first,last" nDateTime of the stored documents, or "0" when there are none. */
	synchronized String docRange(long shop) throws SQLException {
		try (Connection c = store(shop)) {
			if (columns(c, "main", "T_PRODUCTDOC").contains("nDateTime")) {
				// min and max run over every row, those marked deleted included. Because rows
				// leaves out null values, a missing a means no non-null nDateTime, which gives "0"
				// just as a missing table or column does.
				Map<String, Object> r = rows(c, "select min(nDateTime) as a, max(nDateTime) as b from T_PRODUCTDOC").get(0);
				if (r.get("a") != null) {
					return r.get("a") + "," + r.get("b");
				}
			}
		}
		return "0";
	}

	/** Type 201: records the share; "1" for the shop's first share of the day, else "0". */
	synchronized String share(long shop, String user) throws SQLException {
		long now = System.currentTimeMillis();
		// Start of the current day in UTC, not local time: now = 90,000,000 ms gives day =
		// 86,400,000.
		long day = now - now % 86400000L;
		try (Connection c = registry()) {
			// The lookup runs before this share is stored, so the first share of a day finds
			// nothing and gets "1"; a share by any user of the shop counts.
			boolean first = rows(c, "select 1 from share where nShopID=? and nTime>=?", shop, day).isEmpty();
			update(c, "insert into share (nShopID, nUserID, nTime) values (?,?,?)", shop, user, now);
			return first ? "1" : "0";
		}
	}

	synchronized List<Map<String, Object>> tableRows(long shop, String table) throws SQLException {
		try (Connection c = store(shop)) {
			// Returns all rows, those marked deleted included; a missing table gives an empty list
			// instead of an error.
			if (columns(c, "main", table).isEmpty()) {
				return new ArrayList<Map<String, Object>>();
			}
			return rows(c, "select * from " + quoteName(table));
		}
	}

	/** Products of every shop with this barcode. */
	synchronized List<Map<String, Object>> productsByBarcode(String barcode) throws SQLException {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		// Only stores whose T_PRODUCT has an sBarcode column are searched, and rows marked deleted
		// are left out; rows from all shops go into one list in listing order.
		for (long shop : shops()) {
			try (Connection c = store(shop)) {
				if (columns(c, "main", "T_PRODUCT").contains("sBarcode")) {
					found.addAll(rows(c, "select * from T_PRODUCT where sBarcode=?" + live(c, "T_PRODUCT"), barcode));
				}
			}
		}
		return found;
	}

	/** Inviters ranked by the shops they brought: [{phone, count}]. */
	synchronized List<Map<String, Object>> inviterChart() throws SQLException {
		try (Connection c = registry()) {
			// Null and empty inviters are left out; shops with the same count come back in no set
			// order.
			return rows(c, "select sInviter as phone, count(*) as count from shop where sInviter is not null and sInviter<>'' group by sInviter order by count(*) desc");
		}
	}

	// ------------------------------------------------------------------ preorders (T_ORDER rows of type WM)

	/** A preorder line placed through the shop's web mall. */
	synchronized void addPreorder(long shop, Map<String, Object> line) throws SQLException {
		// Works on a copy so the caller's map is not changed. The type defaults to WM and the time
		// to now, while nShopID is always overwritten with shop.
		Map<String, Object> row = new LinkedHashMap<String, Object>(line);
		if (!row.containsKey("sOrderTypeName")) {
			row.put("sOrderTypeName", "WM");
		}
		row.put("nShopID", shop);
		if (!row.containsKey("nOperationTime")) {
			row.put("nOperationTime", System.currentTimeMillis());
		}
		try (Connection c = store(shop)) {
			insert(c, "T_ORDER", row);
		}
	}

	synchronized List<Map<String, Object>> preorders(long shop, String mobile, long start, long end, String orderNo, boolean open) throws SQLException {
		try (Connection c = store(shop)) {
			if (columns(c, "main", "T_ORDER").isEmpty()) {
				return new ArrayList<Map<String, Object>>();
			}
			// Each filter is optional: a null mobile, a null order number, or an end of 0 or less
			// leaves that condition out, and start counts only together with a positive end. open
			// keeps orders whose status is null or other than '3' and '4'. Rows come in _id order,
			// with deleted ones excluded.
			StringBuilder sql = new StringBuilder("select * from T_ORDER where sOrderTypeName='WM'" + live(c, "T_ORDER"));
			List<Object> args = new ArrayList<Object>();
			if (mobile != null) {
				sql.append(" and sBPartnerMobile=?");
				args.add(mobile);
			}
			if (end > 0) {
				sql.append(" and nDateTime between ? and ?");
				args.add(start);
				args.add(end);
			}
			if (orderNo != null) {
				sql.append(" and sOrderNo=?");
				args.add(orderNo);
			}
			if (open) {
				sql.append(" and (sOrderStatus is null or (sOrderStatus<>'3' and sOrderStatus<>'4'))");
			}
			return rows(c, sql.append(" order by _id").toString(), args.toArray());
		}
	}

	/** Sets the status of a preorder whose status is still the one the client saw; false when it is not. */
	synchronized boolean setPreorderStatus(long shop, String orderNo, String seen, String status) throws SQLException {
		try (Connection c = store(shop)) {
			if (columns(c, "main", "T_ORDER").isEmpty()) {
				return false;
			}
			// A compare-and-set: the update matches only while the status still equals seen, and
			// ifnull treats null and '' alike, so a seen of null matches a null or empty status.
			// Every WM row with that order number is updated, and true means at least one row
			// changed.
			return update(c, "update T_ORDER set sOrderStatus=?, nOperationTime=? where sOrderTypeName='WM' and sOrderNo=? and ifnull(sOrderStatus,'')=ifnull(?,'')",
					status, System.currentTimeMillis(), orderNo, seen) > 0;
		}
	}

	// ------------------------------------------------------------------ card top-up requests

	synchronized void recordCardPay(String chargeId, String user, String shop, String amount) throws SQLException {
		try (Connection c = registry()) {
			// insert or replace is keyed by sChargeID, so recording the same charge again
			// overwrites its user, shop, amount and time instead of adding a row.
			update(c, "insert or replace into cardpay (sChargeID, nUserID, nShopID, fAmount, nTime) values (?,?,?,?,?)",
					chargeId, user, shop, amount, System.currentTimeMillis());
		}
	}

	synchronized boolean hasCardPay(String chargeId) throws SQLException {
		try (Connection c = registry()) {
			// True once recordCardPay has stored this charge id.
			return !rows(c, "select 1 from cardpay where sChargeID=?", chargeId).isEmpty();
		}
	}

	// ------------------------------------------------------------------ UnionPay transaction numbers

	/** A fresh transaction number (issue time and a sequence) for a phone's order of a charge template; nothing pays it. */
	synchronized String issueUnionPayTn(String phone, String template, String amount) throws SQLException {
		try (Connection c = registry()) {
			long time = System.currentTimeMillis();
			// The sequence is the row count plus one, and this class never deletes from unionpay,
			// so it rises with each number issued. The number is 14 local-time digits followed by
			// the sequence padded to 7 digits; the 42nd number ends in 0000042.
			long seq = ((Number) rows(c, "select count(*) as n from unionpay").get(0).get("n")).longValue() + 1;
			String tn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time)) + String.format("%07d", seq);
			update(c, "insert into unionpay (sTn, sPhone, nChargeTemplate, fAmount, nTime) values (?,?,?,?,?)", tn, phone, template, amount, time);
			return tn;
		}
	}

	synchronized List<Map<String, Object>> unionPayTns(String phone) throws SQLException {
		try (Connection c = registry()) {
			// Every number issued for the phone, with its template and amount; an unknown phone
			// gives an empty list.
			return rows(c, "select sTn, nChargeTemplate, fAmount from unionpay where sPhone=?", phone);
		}
	}

	// ------------------------------------------------------------------ object storage

	synchronized void putObject(String bucket, String key, byte[] data, String type) throws SQLException {
		try (Connection c = registry()) {
			// A second put for the same bucket and key replaces the first, with bytes, type and
			// time replaced together.
			update(c, "insert or replace into oss (sBucket, sKey, bData, sType, nTime) values (?,?,?,?,?)",
					bucket, key, data, type, System.currentTimeMillis());
		}
	}

	/** {bytes, content type, time} or null. */
	synchronized Object[] getObject(String bucket, String key) throws SQLException {
		try (Connection c = registry()) {
			List<Map<String, Object>> r = rows(c, "select bData, sType, nTime from oss where sBucket=? and sKey=?", bucket, key);
			if (r.isEmpty()) {
				return null;
			}
			// A null BLOB is missing from the row map and comes back as an empty array; type and
			// time come back as stored, or null when absent.
			Object data = r.get(0).get("bData");
			return new Object[] { data == null ? new byte[0] : data, r.get(0).get("sType"), r.get(0).get("nTime") };
		}
	}
}
