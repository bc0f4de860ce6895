/*
 * Adds, edits, soft-deletes, looks up and lists business partner rows of the current shop on top
 * of BPartnerDataHelper, whose column, selection and order settings it fills in before each query,
 * insert or update. add and modify first run a name check: if another active row in the shop has
 * the same sName, it shows a message and blocks the write. queryList builds a keyword search over
 * eight text columns and turns every row into a map from column name to text. It uses either the
 * helper's own SQL or, when the join flag is set, a hand-built join that adds each partner's
 * rounded document balance. countRows reruns the last list query, so it depends on queryList
 * having run first.
 */
package com.ixsalia.bpartner.filter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BPartnerDataHelper;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Business partner function support.
 */
public final class BPartner extends BPartnerDataHelper {
    /** page index */
    public final int pageIndex = 1;
    /** page size */
    public final int pageSize = 200;
    /** use join query */
    private boolean useSqlJoin = false;
    /**
     * Join SQL built by the last queryList in join mode, which countRows reruns; it stays null
     * until queryList has run with the join flag set.
     */
    private String querySql;
    /** Arguments of the last queryList, reused by countRows. */
    private String[] queryArgs;

    public BPartner(Context context) {
        super(context);
    }

    /**
     * Nothing else in the class assigns the join flag, so the mode chosen here holds for the
     * object's lifetime.
     */
    public BPartner(Context context, boolean useJoinQuery) {
        super(context);
        this.useSqlJoin = useJoinQuery;
    }


    /**
     * ensure the name to be unique
     * @param curId current id
     * @return true if name already exists
     */
    private boolean isNameExists(String curId) {
        String bpartnerName = getValue("sName");
        String[] args = new String[]{
                bpartnerName,
                getShopId()
        };
        setColumns("sName");
        // Matches rows of the current shop with the same sName that are active or have no active
        // flag. When curId is given, that row is left out, so an edited record does not match
        // itself.
        String whereClause = "sName=? and (bIsActive is null or bIsActive ='Y') and nShopID=?";
        if (curId != null) {
            whereClause += " and _id !=" + curId;
        }
        setSelection(whereClause, args);
        Cursor cursor = super.query();
        // Any matching row counts as a duplicate; the cursor is closed before the message is
        // shown.
        boolean isExist = cursor.moveToFirst();
        cursor.close();
        if (isExist) {
            showMessage(this.context.getString(R.string.ui_201408_bpartner_name_exist));
        }
        return isExist;
    }

    
    protected boolean isShopScoped() {
        // A new record has no id yet, so no row is excluded; true only when no active row in the
        // shop already has the name.
        return !isNameExists(null);
    }

    
    protected boolean isLoggable() {
        // Leaves out the row with this record's _id, so keeping the old name on an edit is
        // allowed.
        return !isNameExists(getValue("_id"));
    }

    
    public boolean add() {
        boolean isAdd = false;
        if (isShopScoped()) {
            isAdd = super.insert();
            // The message is shown only when the insert succeeds.
            if (isAdd) {
                showMessage(this.context.getString(R.string.bp_createBparterMsg1)
                        + " " + getValue("sName") + " " + this.context.getString(R.string.bp_createBparterMsg2));
            }
        }
        return isAdd;
    }

    
    public boolean modify() {
        if (isLoggable()) {
            // The update is limited to this shop and this _id; unlike add, the message below is
            // shown whether or not the update succeeded.
            setUpdateSelection("nShopID=? and _id=? ", new String[] {getShopId(),getValue("_id")});
            boolean val = super.update();
            showMessage(context.getString(R.string.bp_createBparterMsg1)
                    + " " + getValue("sName") + " " + context.getString(R.string.bp_updateBparterMsg2));
            return val;
        } else {
            return false;
        }
    }

    /**
     * get partner by id
     * @param id partner id
     * @return return cursor
     */
    public Cursor queryById(long id) {
        super.selectActiveRecord(id);
        return super.query();
    }

    /**
     * query partner list
     * @param keyword search keyword
     * @param isCustomer is customer
     * @param parameter order by string
     * @return return list if partners
     */
    public ArrayList<HashMap<String,String>> queryList(String keyword, Boolean isCustomer, String parameter) {
        // Each of the eight search columns gets its own ? placeholder, which is why queryArgs
        // below repeats the pattern eight times.
        String condition = "nShopID=" + getShopId() + " and bIsActive='Y'" + " and " + buildSearchCondition("", "?") + " and ";

        // null lists partners flagged as customer or vendor; true or false keeps only one flag.
        if (isCustomer == null) {
            condition += "(bIsCustomer='Y' or bIsVendor='Y')";
        } else {
            condition += (isCustomer.booleanValue() ? "bIsCustomer" : "bIsVendor") + "='Y'";
        }
		// Keyword ab becomes %ab%, so the like test matches ab anywhere in any of the columns.
		String val = "%" + keyword + "%";
        queryArgs = new String[]{val, val, val, val, val, val, val, val};
        setSelection(condition, queryArgs);
        // add order by key word
        String sql;
        if (useSqlJoin) {
            boolean isCustomerObject = isCustomer;
            StringBuffer query = new StringBuffer();
            // Balances are rounded to the number of decimal places set in app preferences.
            int currencyNumber = new AppPreferences(this.context).getDecimalPointSetting();
            query.append("select t_bpartner._id _id,t_bpartner.sName sName,p.* ");
            query.append(",case when length(sNumber)>0 then sName||'（'||sNumber||'）' else sName end name ");
            // The subquery sums a signed amount per partner over the listed transaction types. It
            // only counts documents of this shop that are not flagged deleted, and reads a null
            // fReceived as 0.
            query.append("from t_bpartner left join (select round(sum(case ");
            query.append("when (nProductTransacType=100018 Or nProductTransacType = 100026) then fReceived ");
            query.append("when (nProductTransacType=100017 Or nProductTransacType = 100025) then -fReceived ");
            query.append("when nStcokDirection=300001 then ifnull(fReceived,0)-fAmount ");
            query.append("when nStcokDirection=300002 then fAmount-ifnull(fReceived,0) ");
            query.append("else 0 end),"+currencyNumber+")");
            // For vendors the whole rounded sum is negated.
            if (!isCustomerObject) {
                query.append("*-1");
            }
            query.append(" amount,nBPartnerID from t_productdoc ");
            query.append("where t_productdoc.nShopID="+getShopId()+" and (t_productdoc.nDeletionFlag is null or t_productdoc.nDeletionFlag!=1) ");
            query.append(" and nProductTransacType in (100001, 100002,100015,100016,100017,100018, 100025, 100026) ");
            query.append("group by nBpartnerID) p ");
            query.append("on p.nBPartnerID=t_bpartner._id ");
            // Partners with no documents or a zero balance are left out of the join list.
            query.append("where p.amount is not null ");
            query.append("and p.amount !=0 ");
            query.append("and t_bpartner.nShopID=" + getShopId() + " and bIsActive='Y'" + " and ");
            if (isCustomerObject) {
                query.append("bIsCustomer");
            } else {
                query.append("bIsVendor");
            }
            query.append("='Y' and "+ buildSearchCondition("t_bpartner", "?"));
            // The search condition ends with a space, so order by follows it directly; parameter
            // is appended as a column of t_bpartner.
            query.append("order by t_bpartner.").append(parameter);
            this.querySql = query.toString();
            sql = this.querySql;
        } else {
            setColumns("_id,sName,case when length(sNumber)>0 then sName||'（'||sNumber||'）' else sName end name,lower(sField1) sField1 ");//把sField1字段转为小写字母
            setOrderBy(parameter);
            // The helper builds this SQL from the selection, columns and order set above, keeping
            // the eight placeholders, so the same queryArgs fit.
            sql = super.getSql();
        }

        ArrayList<HashMap<String,String>> result = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> row;
        SQLiteCursor query = (SQLiteCursor) BaseDao.database.rawQuery(sql, queryArgs);
        int rowno = 0;
        while (query.moveToNext()) {
            row = new HashMap<String,String>();
            for (int i = 0, len = query.getColumnCount(); i < len; i++) {
                // rowno follows the cursor position, so each cell is checked in the window at the
                // current row. Float cells are formatted through CommonUtil2.formatNumber; all
                // other cells, nulls included, are read with getString.
                if (query.getWindow().isFloat(rowno, i)) {
                    row.put(query.getColumnName(i), CommonUtil2.formatNumber(context, query.getDouble(i),true));
                } else {
                    row.put(query.getColumnName(i), query.getString(i));
                }
            }
            result.add(row);
            rowno++;
        }
        query.close();
        return result;
    }

    /**
     * 生成模糊搜索SQL语句
     *
     * @param table 表名
     * @param suffix 后缀，一般为?
     * @return SQL语句
     */
    public static String buildSearchCondition(String table, String suffix) {
        // A non-empty table name without a dot gets one, so t_bpartner becomes t_bpartner.; an
        // empty name adds no prefix.
        if (table.length() > 0 && !table.contains(".")) {
            table += ".";
        }
        // A suffix of ? is kept as a bind placeholder. Any other suffix is embedded as a literal,
        // so x gives like '%x%'.
        if (!"?".equals(suffix)) {
            suffix = "'%" + suffix + "%'";
        }
        return " ("
                + table + "sName like " + suffix + " or "
                + table + "sNumber like " + suffix + " or "
                + table + "sField1 like " + suffix + " or "
                + table + "sContactMobilePhone like " + suffix + " or "
                + table + "sContactFixedPhone like " + suffix + " or "
                + table + "sContactPerson like " + suffix + " or "
                + table + "sAddress like " + suffix + " or "
                + table + "sText like " + suffix + ") ";
    }

    /**
     * delete bpartner
     * @param id bpartner id
     * @param name bpartner name
     * @return true if the partner was deleted
     */
    public boolean deleteBPartner(long id, String name) {
        setUpdateSelection(" nShopID=? and _id=? ", new String[] { getShopId(), id + "" });
        // Flags the row with the helper's inactiveFlag, restricted to this shop and id.
        super.putActiveFlag(inactiveFlag);
        // Calls the parent update(), so this class's name check is not applied. The record is
        // updated, not removed.
        boolean modify = super.update();
        if (modify) {
            showMessage(context.getString(R.string.bp_deleteBparterMsg1) + name + context.getString(R.string.bp_deleteBparterMsg2));
        }
        return modify;
    }

    /**
     * row count
     * @return number of rows
     */
    public int countRows() {
        Cursor cursor;
        // In join mode, the saved SQL and arguments of the last queryList are rerun. Otherwise the
        // helper's query runs with the selection last set, which queryList also sets.
        if (useSqlJoin){
            cursor = BaseDao.database.rawQuery(querySql, queryArgs);
        } else {
            cursor = super.query();
        }
        int rowNo = cursor.getCount();
        cursor.close();
        return rowNo;
    }

}
