package com.ixsalia.template;

/**
 * One list row, built from the first t_template row of each template number. All values are
 * strings taken directly from the cursor.
 */
public final class TemplateItem {
	String rowId;
	String name;
    /** 货单类型名称 */
	String productTransacType;
    /** 单据类型<100001 销售, 100002 采购, 100015 销售退货, 100016 采购退货, 100021/100022 组装, 100023/100024 拆卸> */
	String transacType;
    /** 模板编号 */
	String templateNo;
    /** 使用次数 */
	String usedTimesText;
}
