-- 数据库结构：代码读写的每个表和字段
CREATE TABLE IF NOT EXISTS ts_table_profile (
  _id INTEGER PRIMARY KEY,
  s_table_name TEXT,
  n_table_type INTEGER,
  s_foreign_tables TEXT,
  s_foreign_keys TEXT
);
CREATE TABLE IF NOT EXISTS T_ACCOUNT (
  _id INTEGER PRIMARY KEY,
  nShopID INTEGER,
  nUserID INTEGER,
  sName TEXT,
  sText TEXT,
  sIsActive TEXT,
  nUpdateFlag INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  sPlatform TEXT
);
CREATE TABLE IF NOT EXISTS T_ACCOUNTDOC (
  _id INTEGER PRIMARY KEY,
  nShopID INTEGER,
  nUserID INTEGER,
  nAccountID INTEGER,
  fAmount REAL,
  nDateTime INTEGER,
  sText TEXT,
  nUpdateFlag INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  sPlatform TEXT
);
CREATE TABLE IF NOT EXISTS T_ADS (
  _id INTEGER PRIMARY KEY,
  sTitle TEXT,
  sText TEXT,
  sUrl TEXT,
  sIsActive TEXT
);
CREATE TABLE IF NOT EXISTS T_ADSDOC (
  _id INTEGER PRIMARY KEY,
  nAdsID INTEGER,
  sText TEXT
);
CREATE TABLE IF NOT EXISTS T_AUTOPOST (
  _id INTEGER PRIMARY KEY,
  nShopID INTEGER,
  nUserID INTEGER,
  sText TEXT,
  nDateTime INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  sPlatform TEXT
);
CREATE TABLE IF NOT EXISTS T_BPARTNER (
  _id INTEGER PRIMARY KEY,
  bIsActive TEXT,
  bIsCustomer TEXT,
  bIsVendor TEXT,
  nDateTime INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nShopID INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  sAddress TEXT,
  sContactEmail TEXT,
  sContactFAX TEXT,
  sContactFixedPhone TEXT,
  sContactIM TEXT,
  sContactMobilePhone TEXT,
  sContactPerson TEXT,
  sField1 TEXT,
  sName TEXT,
  sNumber TEXT,
  sPlatform TEXT,
  sSpareField3 TEXT,
  sText TEXT
);
CREATE TABLE IF NOT EXISTS T_CHARGE_ITEM (
  _id INTEGER PRIMARY KEY,
  fChargeFee REAL,
  nChargeTemplateID INTEGER,
  sItemName TEXT,
  nShopID INTEGER,
  nUserID INTEGER,
  nIsUpdated INTEGER,
  nUpdateFlag INTEGER,
  nOperationTime INTEGER,
  sPlatform TEXT
);
CREATE TABLE IF NOT EXISTS T_CHARGE_ITEM_DOC (
  _id INTEGER PRIMARY KEY,
  nShopID INTEGER,
  nUserID INTEGER,
  nIsUpdated INTEGER,
  nUpdateFlag INTEGER,
  nOperationTime INTEGER,
  sPlatform TEXT
);
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (18, 't_charge_item_doc', 18, '', '');
CREATE TABLE IF NOT EXISTS T_CHARGE_TEMPLATE (
  _id INTEGER PRIMARY KEY,
  sText TEXT,
  sTemplateName TEXT,
  nShopID INTEGER,
  nUserID INTEGER,
  nIsUpdated INTEGER,
  nUpdateFlag INTEGER,
  nOperationTime INTEGER,
  sPlatform TEXT
);
CREATE TABLE IF NOT EXISTS T_HELP (
  _id INTEGER PRIMARY KEY,
  nShopID INTEGER,
  sQuestionTitle TEXT,
  sText TEXT,
  nSortNo INTEGER
);
CREATE TABLE IF NOT EXISTS T_HELPDOC (
  _id INTEGER PRIMARY KEY,
  nHelpID INTEGER,
  sText TEXT,
  nSortNo INTEGER
);
CREATE TABLE IF NOT EXISTS T_HTML_PRINT_LABEL (
  _id INTEGER PRIMARY KEY,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nPositonID INTEGER,
  nShopID INTEGER,
  nTemplateID INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  sIsActive TEXT,
  sLabelName TEXT,
  sLabelValue TEXT,
  sPlatform TEXT,
  sText TEXT
);
CREATE TABLE IF NOT EXISTS T_ID (
  _id INTEGER PRIMARY KEY,
  sTableName TEXT,
  nShopID INTEGER,
  nUserID INTEGER
);
CREATE TABLE IF NOT EXISTS T_LANG (
  _id INTEGER PRIMARY KEY,
  sTslName TEXT,
  nForeignID INTEGER,
  sTableName TEXT,
  sLang TEXT,
  sText TEXT
);
CREATE TABLE IF NOT EXISTS T_ORDER (
  _id INTEGER PRIMARY KEY,
  fAmount REAL,
  fDiscount REAL,
  fPrice REAL,
  fQuantity REAL,
  fReceived REAL,
  fRequired REAL,
  nBPartnerID INTEGER,
  nDateTime INTEGER,
  nDeletionFlag INTEGER,
  nDeliveryTime INTEGER,
  nIsUpdated INTEGER,
  nProductID INTEGER,
  nProductQty INTEGER,
  nProductTransacType INTEGER,
  nProductUnit INTEGER,
  nShopID INTEGER,
  nUpdateFlag INTEGER,
  nWarehouseID INTEGER,
  sBPartnerMobile TEXT,
  sBPartnerName TEXT,
  sHeaderText TEXT,
  sItemText TEXT,
  sOpenID TEXT,
  sOrderNo TEXT,
  sOrderStatus TEXT,
  sOrderTypeName TEXT,
  sProductName TEXT,
  sSpareField3 TEXT,
  sText TEXT,
  nUserID INTEGER,
  nOperationTime INTEGER,
  sPlatform TEXT,
  sBPartnerContact TEXT,
  fSpareField1 REAL,
  sSpareField1 TEXT,
  sSpareField2 TEXT,
  fStockAmount REAL
);
CREATE TABLE IF NOT EXISTS T_ORDERNUMBER (
  _id INTEGER PRIMARY KEY,
  nBusinessType INTEGER,
  sBusinessTypeDescription TEXT,
  nShopID INTEGER,
  nUserID INTEGER,
  sPrefix TEXT,
  nSequence INTEGER,
  nDate INTEGER,
  sIsActive TEXT,
  nIsUpdated INTEGER,
  nUpdateFlag INTEGER,
  nOperationTime INTEGER,
  sPlatform TEXT
);
CREATE TABLE IF NOT EXISTS T_PRODUCT (
  _id INTEGER PRIMARY KEY,
  fBuyPrice REAL,
  fSalePrice REAL,
  fShowPrice REAL,
  fStockPrice REAL,
  nCurrency INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nProductStatus INTEGER,
  nProductType INTEGER,
  nProductUnit INTEGER,
  nShopID INTEGER,
  nStockQty INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  sBarcode TEXT,
  sImage TEXT,
  sPlatform TEXT,
  sProductDescription TEXT,
  sProductName TEXT,
  sText TEXT
);
CREATE TABLE IF NOT EXISTS T_PRODUCTDOC (
  _id INTEGER PRIMARY KEY,
  fAmount REAL,
  fDiscount REAL,
  fFee REAL,
  fPrice REAL,
  fReceived REAL,
  fSpareField1 REAL,
  fSpareField2 REAL,
  fSpareField3 REAL,
  fSpareField4 REAL,
  fSpareField5 REAL,
  fStockAmount REAL,
  fStockPrice REAL,
  nBPartnerID INTEGER,
  nDateTime INTEGER,
  nDeletionFlag INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nPhysicalInventoryID INTEGER,
  nProductID INTEGER,
  nProductQty INTEGER,
  nProductUnit INTEGER,
  nShopID INTEGER,
  nSpareField1 INTEGER DEFAULT 0,
  nSpareField2 INTEGER,
  nSpareField3 INTEGER,
  nSpareField4 INTEGER,
  nSpareField5 INTEGER,
  nStcokDirection INTEGER,
  nStockQty INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  nWarehouseID INTEGER,
  sBPartnerContact TEXT,
  sBPartnerMobile TEXT,
  sHeaderText TEXT,
  sItemNo TEXT,
  sItemText TEXT,
  sOrderNo TEXT,
  sPlatform TEXT,
  sProductName TEXT,
  sRefNo TEXT,
  sSpareField1 TEXT,
  sSpareField2 TEXT,
  sSpareField3 TEXT,
  sSpareField4 TEXT,
  sSpareField5 TEXT,
  sText TEXT,
  nProductTransacType INTEGER
);
CREATE TABLE IF NOT EXISTS T_ROLE (
  _id INTEGER PRIMARY KEY,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nShopID INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  sIsActive TEXT,
  sPlatform TEXT,
  sRoleName TEXT,
  sText TEXT
);
CREATE TABLE IF NOT EXISTS T_SHOP (
  _id INTEGER PRIMARY KEY,
  nDbTemplateID INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nShopCurrency INTEGER,
  nShopID INTEGER,
  nShopIndustry INTEGER,
  nShopStatus INTEGER,
  nShopType INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  sPlatform TEXT,
  sShopAddress TEXT,
  sShopContact TEXT,
  sShopDescription TEXT,
  sShopName TEXT,
  sShopPassword TEXT,
  sText TEXT
);
CREATE TABLE IF NOT EXISTS T_STOCK (
  _id INTEGER PRIMARY KEY,
  fStockAmount REAL,
  fStockPrice REAL,
  nDateTime INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nProductID INTEGER,
  nProductUnit INTEGER,
  nQuantity INTEGER,
  nShopID INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  nWarehouseID INTEGER,
  sField1 TEXT,
  sField2 TEXT,
  sField3 TEXT,
  sIsActive TEXT,
  sPlatform TEXT,
  sProductName TEXT,
  sText TEXT
);
CREATE TABLE IF NOT EXISTS T_STRING (
  _id INTEGER PRIMARY KEY,
  nFieldType INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nShopID INTEGER,
  nStringID INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  sFieldName TEXT,
  sFieldValue TEXT,
  sIsActive TEXT,
  sPlatform TEXT,
  sText TEXT
);
CREATE TABLE IF NOT EXISTS T_STRING1 (
  _id INTEGER PRIMARY KEY,
  sFieldValue TEXT,
  sText TEXT,
  nFieldType INTEGER,
  sFieldName TEXT
);
CREATE TABLE IF NOT EXISTS T_TEMPLATE (
  _id INTEGER PRIMARY KEY,
  fAmount REAL,
  fDiscount REAL,
  fFee REAL,
  fPrice REAL,
  fReceived REAL,
  fStockAmount REAL,
  fStockPrice REAL,
  nBPartnerID INTEGER,
  nDateTime INTEGER,
  nDeletionFlag INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nPhysicalInventoryID INTEGER,
  nProductID INTEGER,
  nProductQty INTEGER,
  nProductTransacType INTEGER,
  nProductUnit INTEGER,
  nShopID INTEGER,
  nStcokDirection INTEGER,
  nStockQty INTEGER,
  nTemplateNo INTEGER,
  nUpdateFlag INTEGER,
  nUsedTimes INTEGER,
  nUserID INTEGER,
  nWarehouseID INTEGER,
  sBPartnerContact TEXT,
  sBPartnerMobile TEXT,
  sHeaderText TEXT,
  sIsActive TEXT,
  sItemNo TEXT,
  sItemText TEXT,
  sOrderNo TEXT,
  sPlatform TEXT,
  sProductName TEXT,
  sProductTransacType TEXT,
  sProductUint TEXT,
  sRefNo TEXT,
  sTemplateName TEXT,
  sText TEXT,
  sWarehouseName TEXT
);
CREATE TABLE IF NOT EXISTS T_USER (
  _id INTEGER PRIMARY KEY,
  nChargeTemplate INTEGER,
  nDateTime INTEGER,
  nDeletionFlag INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nShopID INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  nUserRole INTEGER,
  nUserStatus INTEGER,
  sMail TEXT,
  sPlatform TEXT,
  sText TEXT,
  sUserName TEXT,
  sUserPassword TEXT,
  sUserPhone TEXT,
  tempUserRole TEXT,
  nChannelID INTEGER
);
CREATE TABLE IF NOT EXISTS T_USERCHARGEDOC (
  _id INTEGER PRIMARY KEY,
  fChargeAmount REAL,
  nChannelID INTEGER,
  nChargeTemplate INTEGER,
  nChargeTime INTEGER,
  nChargeType INTEGER,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nShopID INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  sPlatform TEXT,
  sText TEXT,
  sUserName TEXT
);
CREATE TABLE IF NOT EXISTS T_WAREHOUSE (
  _id INTEGER PRIMARY KEY,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nShopID INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  sAddress TEXT,
  sDescription TEXT,
  sIsActive TEXT,
  sIsDefaultMoveIn TEXT,
  sIsDefaultMoveOut TEXT,
  sName TEXT,
  sNumber TEXT,
  sPlatform TEXT,
  sText TEXT
);
CREATE TABLE IF NOT EXISTS T_WINDOW (
  _id INTEGER PRIMARY KEY,
  fVersion REAL,
  nShopID INTEGER,
  sClassName TEXT,
  sIsActive TEXT,
  sWindowType TEXT,
  sWindowName TEXT,
  sTableName TEXT,
  nSortNo INTEGER
);
CREATE TABLE IF NOT EXISTS T_WINDOW_ACCESS (
  _id INTEGER PRIMARY KEY,
  fVersion REAL,
  nIsUpdated INTEGER,
  nOperationTime INTEGER,
  nPermission INTEGER,
  nShopID INTEGER,
  nSortNo INTEGER,
  nUpdateFlag INTEGER,
  nUserID INTEGER,
  nUserRole INTEGER,
  nWindowID INTEGER,
  sClassName TEXT,
  sDbTemplateID TEXT,
  sIsActive TEXT,
  sPlatform TEXT,
  sTableName TEXT,
  sText TEXT,
  sWindowName TEXT,
  sWindowType TEXT
);
-- 数据库版本
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (1, 0, 'version', '1.0', 'zh', 'Y');
-- 同步的表
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (1, 't_shop', 1, '', '');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (2, 't_user', 2, 't_shop', 'nShopID');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (3, 't_role', 3, '', '');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (4, 't_window_access', 4, '', '');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (5, 't_string', 5, '', '');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (6, 't_warehouse', 6, '', '');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (7, 't_bpartner', 7, '', '');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (8, 't_product', 8, 't_string,t_string', 'nProductType,nProductUnit');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (9, 't_stock', 9, 't_warehouse,t_product', 'nWarehouseID,nProductID');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (10, 't_productdoc', 10, 't_product,t_warehouse,t_bpartner', 'nProductID,nWarehouseID,nBPartnerID');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (11, 't_template', 11, 't_product,t_warehouse', 'nProductID,nWarehouseID');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (12, 't_order', 12, 't_bpartner', 'nBPartnerID');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (13, 't_userchargedoc', 13, '', '');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (14, 't_html_print_label', 14, '', '');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (15, 't_account', 15, '', '');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (16, 't_accountdoc', 16, 't_account', 'nAccountID');
INSERT OR IGNORE INTO ts_table_profile(_id, s_table_name, n_table_type, s_foreign_tables, s_foreign_keys) VALUES (17, 't_ordernumber', 17, '', '');
-- 业务类型（nFieldType 1，sFieldValue 为出入库方向：300001 入库，300002 出库）
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100001, 1, '销售出库', '300002', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100002, 1, '进货入库', '300001', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100004, 1, '盘盈', '300001', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100005, 1, '盘亏', '300002', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100013, 1, '移库出库', '300002', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100014, 1, '移库入库', '300001', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100015, 1, '销售退货', '300001', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100016, 1, '进货退货', '300002', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100017, 1, '收款', '', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100018, 1, '付款', '', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100019, 1, '调价增加', '', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100020, 1, '调价减少', '', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100021, 1, '组装', '300001', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100022, 1, '组装出库', '300002', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100023, 1, '拆卸', '300002', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100024, 1, '拆卸入库', '300001', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100025, 1, '销售收款', '', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (100026, 1, '进货付款', '', 'zh', 'Y');
-- 出入库方向
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (300001, 3, '入库', '300001', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (300002, 3, '出库', '300002', 'zh', 'Y');
-- 币种（nFieldType 2）
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (200001, 2, 'CNY', '1', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (200002, 2, 'USD', '5', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (200003, 2, 'EUR', '5', 'zh', 'Y');
-- 单位（nFieldType 4，全局）
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (400001, 4, '个', '个', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (400002, 4, '件', '件', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (400003, 4, '箱', '箱', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (400004, 4, '包', '包', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (400005, 4, '瓶', '瓶', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (400006, 4, '袋', '袋', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (400007, 4, '公斤', '公斤', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (400008, 4, '米', '米', 'zh', 'Y');
-- 产品状态（nFieldType 6）
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (600001, 6, '在售', '在售', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (600002, 6, '停售', '停售', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (600003, 6, '删除', '删除', 'zh', 'Y');
-- 角色名称（nFieldType 15）与角色
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (150001, 15, '老板', '150001', 'zh', 'Y');
INSERT OR IGNORE INTO T_ROLE(_id, sRoleName, sText, sIsActive, nIsUpdated, nUpdateFlag) VALUES (150001, '老板', '', 'Y', 1, 0);
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (150002, 15, '店长', '150002', 'zh', 'Y');
INSERT OR IGNORE INTO T_ROLE(_id, sRoleName, sText, sIsActive, nIsUpdated, nUpdateFlag) VALUES (150002, '店长', '', 'Y', 1, 0);
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (150003, 15, '采购员', '150003', 'zh', 'Y');
INSERT OR IGNORE INTO T_ROLE(_id, sRoleName, sText, sIsActive, nIsUpdated, nUpdateFlag) VALUES (150003, '采购员', '', 'Y', 1, 0);
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (150004, 15, '销售员', '150004', 'zh', 'Y');
INSERT OR IGNORE INTO T_ROLE(_id, sRoleName, sText, sIsActive, nIsUpdated, nUpdateFlag) VALUES (150004, '销售员', '', 'Y', 1, 0);
-- 行业（nFieldType 17）
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160101, 17, '零售', '零售', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160102, 17, '批发', '批发', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160103, 17, '餐饮', '餐饮', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160104, 17, '服装', '服装', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160105, 17, '食品', '食品', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160106, 17, '五金', '五金', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160107, 17, '建材', '建材', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160108, 17, '电子', '电子', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160109, 17, '医药', '医药', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160110, 17, '母婴', '母婴', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160111, 17, '美容', '美容', 'zh', 'Y');
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) VALUES (160112, 17, '其他', '其他', 'zh', 'Y');
-- 单号设置的默认值（全局行：前缀、业务类型名称，自动编号）
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100001, 100001, '销售出库', 'XS', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100015, 100015, '销售退货', 'XT', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100002, 100002, '进货入库', 'JH', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100016, 100016, '进货退货', 'JT', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100017, 100017, '收款', 'SK', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100018, 100018, '付款', 'FK', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100025, 100025, '销售收款', 'SK', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100026, 100026, '进货付款', 'FK', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100004, 100004, '盘点', 'PD', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100005, 100005, '盘亏', 'PK', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100013, 100013, '移库', 'YK', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100014, 100014, '移库入库', 'YR', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100019, 100019, '调价', 'TJ', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100020, 100020, '调价', 'TJ', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100021, 100021, '组装', 'ZZ', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100023, 100023, '拆卸', 'CX', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100022, 100022, '组装出库', 'ZZ', 1, 'Y', 1, 0);
INSERT OR IGNORE INTO T_ORDERNUMBER(_id, nBusinessType, sBusinessTypeDescription, sPrefix, nSequence, sIsActive, nIsUpdated, nUpdateFlag) VALUES (100024, 100024, '拆卸入库', 'CX', 1, 'Y', 1, 0);
-- 帮助（全局主题：nShopID 为空；T_HELP.sText 是按标题查找时显示的正文，T_HELPDOC 是从帮助列表打开的文档）
INSERT OR IGNORE INTO T_HELP(_id, nShopID, sQuestionTitle, sText, nSortNo) VALUES (1, NULL, '如何开销售单', '<p>开销售单：</p><ol><li>在主界面点「销售」页，再点「销售」。</li><li>在商品列表里点要卖的商品，输入数量后点「确定」，可以接着选别的商品。</li><li>选好后点右上角的「确定」，进入「销售结算」。</li><li>核对售价、数量和实收金额，有欠款时请选择往来单位，再点右上角的「保存」，显示「销售成功」即已开单。</li></ol>', 1);
INSERT OR IGNORE INTO T_HELP(_id, nShopID, sQuestionTitle, sText, nSortNo) VALUES (2, NULL, '如何新增商品', '<p>新增商品：</p><ol><li>在主界面点「基础数据」页，再点「商品管理」。</li><li>点右上角的「新建」，打开「新建商品」。</li><li>填写商品名称、进货价、销售价和库存数量，有条码的可以点「扫描」或直接输入条码。</li><li>点右上角的「保存」。</li></ol>', 2);
INSERT OR IGNORE INTO T_HELP(_id, nShopID, sQuestionTitle, sText, nSortNo) VALUES (3, NULL, '导入导出', '<p>从 SD 卡导入商品：</p><ol><li>插好 SD 卡，在「设置」里点「导入导出」，SD 卡的 ixsalia 目录下会生成模板 import_product.csv。</li><li>按模板第一行的列（商品名称,商品描述,售价,进价,会员价,折扣,条码,库存）每行填一个商品，存回这个文件。</li><li>再点「导入导出」，核对预览的各行，点「导入」。</li></ol>', 3);
INSERT OR IGNORE INTO T_HELPDOC(_id, nHelpID, sText, nSortNo) VALUES (1, 1, '<p>开销售单：</p><ol><li>在主界面点「销售」页，再点「销售」。</li><li>在商品列表里点要卖的商品，输入数量后点「确定」，可以接着选别的商品。</li><li>选好后点右上角的「确定」，进入「销售结算」。</li><li>核对售价、数量和实收金额，有欠款时请选择往来单位，再点右上角的「保存」，显示「销售成功」即已开单。</li></ol>', 1);
INSERT OR IGNORE INTO T_HELPDOC(_id, nHelpID, sText, nSortNo) VALUES (2, 2, '<p>新增商品：</p><ol><li>在主界面点「基础数据」页，再点「商品管理」。</li><li>点右上角的「新建」，打开「新建商品」。</li><li>填写商品名称、进货价、销售价和库存数量，有条码的可以点「扫描」或直接输入条码。</li><li>点右上角的「保存」。</li></ol>', 1);
INSERT OR IGNORE INTO T_HELPDOC(_id, nHelpID, sText, nSortNo) VALUES (3, 3, '<p>从 SD 卡导入商品：</p><ol><li>插好 SD 卡，在「设置」里点「导入导出」，SD 卡的 ixsalia 目录下会生成模板 import_product.csv。</li><li>按模板第一行的列（商品名称,商品描述,售价,进价,会员价,折扣,条码,库存）每行填一个商品，存回这个文件。</li><li>再点「导入导出」，核对预览的各行，点「导入」。</li></ol>', 1);
-- 窗口：主菜单每个窗口打开的界面
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1200, '产品', 'window', 'com.ixsalia.product.ProductList', '', 1, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1201, '单位', 'window', 'com.ixsalia.unit.UnitList', '', 2, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1242, '产品类别', 'window', 'com.ixsalia.producttype.AllTypeList', '', 3, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1203, '往来单位', 'window', 'com.ixsalia.bpartner.BusinessPartnerList', '', 4, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (2271, '费用类型', 'window', 'com.ixsalia.cost.CostList', '', 5, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1243, '打印模板', 'window', 'com.ixsalia.print.activity.PrintTemplateSet', '', 6, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1204, '仓库', 'window', 'com.ixsalia.warehouse.Warehouse', '', 7, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1205, '进货', 'window', 'com.ixsalia.purchases.PurchasesMultiselectionActivity', '', 8, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1253, '进货单', 'window', 'com.ixsalia.purchases.Purchases', '', 9, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1248, '进货记录', 'window', 'com.ixsalia.purchases.PurchasesHistoryActivity', '', 10, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1206, '进货退货', 'window', 'com.ixsalia.purchases.PurchasesReturnMultiselectionActivity', '', 11, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1250, '进货退货单', 'window', 'com.ixsalia.purchases.Purchases', '', 12, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (2248, '进货退货记录', 'window', 'com.ixsalia.purchases.PurchasesHistoryActivity', '', 13, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1207, '付款', 'window', 'com.ixsalia.payment.Payment_create', '', 14, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1208, '销售', 'window', 'com.ixsalia.sales.SalesMultiselectionActivity', '', 15, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1251, '销售单', 'window', 'com.ixsalia.sales.Sales', '', 16, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1254, '预订单', 'window', 'com.ixsalia.sales.preorder.SalesPreorderListActivity', '', 17, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1209, '销售退货', 'window', 'com.ixsalia.sales.SalesReturnMultiselectionActivity', '', 18, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1252, '销售退货单', 'window', 'com.ixsalia.sales.Sales', '', 19, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (2249, '销售退货记录', 'window', 'com.ixsalia.sales.SalesHistoryActivity', '', 20, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1210, '收款', 'window', 'com.ixsalia.incomingofpayment.IncomingOfPayment_create', '', 21, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1249, '销售记录', 'window', 'com.ixsalia.sales.SalesHistoryActivity', '', 22, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1211, '盘点', 'window', 'com.ixsalia.modules.stockcheck.StockCheckProductSelection', '', 23, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1212, '移库', 'window', 'com.ixsalia.stock.StockMove', '', 24, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1213, '库存', 'window', 'com.ixsalia.stock.StockList', '', 25, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (2213, '库存(含价格)', 'window', 'com.ixsalia.stock.StockList', '', 26, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (2250, '库存记录', 'window', 'com.ixsalia.report.ui.ReportHistoryStock', '', 27, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (2251, '资金流水', 'window', 'com.ixsalia.report.ui.ReportStream', '', 28, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1214, '销售日报', 'window', 'com.ixsalia.report.StatisticsByTimeActivity', '', 29, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1215, '客户销售', 'window', 'com.ixsalia.report.StatisticsByPartnerActivity', '', 30, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1216, '产品销售', 'window', 'com.ixsalia.report.StatisticsByProductActivity', '', 31, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1217, '进货日报', 'window', 'com.ixsalia.report.StatisticsByPurchaseActivity', '', 32, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1218, '应收款', 'window', 'com.ixsalia.report.StatisticsByReceivedActivity', '', 33, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1219, '应付款', 'window', 'com.ixsalia.report.StatisticsByPaidActivity', '', 34, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1220, '单据列表', 'window', 'com.ixsalia.milestone.orderList', '', 35, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1221, '用户信息', 'basic', 'com.ixsalia.ui.main201404.activity.UserInfoActivity', '', 36, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1222, '员工', 'window', 'com.ixsalia.auth.EmployeeList', '', 37, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1246, '角色权限', 'window', 'com.ixsalia.auth.RoleList', '', 38, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1223, '导入导出', 'window', 'com.ixsalia.export.importPreviewActivity', '', 39, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1224, '设置', 'basic', 'com.ixsalia.milestone.Configuration', '', 40, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1225, '反馈', 'basic', 'com.ixsalia.milestone.inputFeedback', '', 41, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1226, '备份', 'window', 'com.ixsalia.backup.BackUpMenu', '', 42, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1228, '网页版', 'window', 'com.ixsalia.milestone.activateWebVersion', '', 43, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1229, '充值', 'window', 'com.ixsalia.charge.ChargePackage', '', 44, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1230, '同步', 'basic', 'com.ixsalia.sync.Sync', '', 45, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1231, '帮助', 'basic', 'com.ixsalia.milestone.Help', '', 46, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1232, '分享', 'basic', 'com.ixsalia.milestone.wxapi.WXEntryActivity', '', 47, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1233, '库存管理', 'window', 'com.ixsalia.stock.StockListWithNoPrice', '', 48, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1234, '关于', 'basic', 'com.ixsalia.milestone.about_ixsalia', '', 49, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (2290, '关于', 'basic', 'com.ixsalia.moresetting.About', '', 50, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1235, '组装', 'window', 'com.ixsalia.production.Assemble_list', '', 51, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1236, '拆卸', 'window', 'com.ixsalia.production.Assemble_list', '', 52, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1239, '快速销售', 'window', 'com.ixsalia.sales.Sales_new_quick_input', '', 53, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1240, '快速进货', 'window', 'com.ixsalia.purchases.Purchases_create_quick_input', '', 54, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1241, '导入通讯录', 'window', 'com.ixsalia.bpartner.ImportActivity', '', 55, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1244, '打印设置', 'window', 'com.ixsalia.print.activity.PrintSet', '', 56, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1247, '更新日志', 'basic', 'com.ixsalia.modules.UpdateLogActivity', '', 57, 'Y', 1.0);
INSERT OR IGNORE INTO T_WINDOW(_id, sWindowName, sWindowType, sClassName, sTableName, nSortNo, sIsActive, fVersion) VALUES (1237, '日报', 'basic', 'com.ixsalia.notification.DailyIncomeSumDisplay', '', 58, 'Y', 1.0);
-- 角色的窗口权限（nPermission 15 = 全部）
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001001, '产品', 'window', 'com.ixsalia.product.ProductList', '', 150001, 15, 1200, 'Y', 1, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001002, '单位', 'window', 'com.ixsalia.unit.UnitList', '', 150001, 15, 1201, 'Y', 2, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001003, '产品类别', 'window', 'com.ixsalia.producttype.AllTypeList', '', 150001, 15, 1242, 'Y', 3, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001004, '往来单位', 'window', 'com.ixsalia.bpartner.BusinessPartnerList', '', 150001, 15, 1203, 'Y', 4, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001005, '费用类型', 'window', 'com.ixsalia.cost.CostList', '', 150001, 15, 2271, 'Y', 5, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001006, '打印模板', 'window', 'com.ixsalia.print.activity.PrintTemplateSet', '', 150001, 15, 1243, 'Y', 6, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001007, '仓库', 'window', 'com.ixsalia.warehouse.Warehouse', '', 150001, 15, 1204, 'Y', 7, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001008, '进货', 'window', 'com.ixsalia.purchases.PurchasesMultiselectionActivity', '', 150001, 15, 1205, 'Y', 8, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001009, '进货单', 'window', 'com.ixsalia.purchases.Purchases', '', 150001, 15, 1253, 'Y', 9, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001010, '进货记录', 'window', 'com.ixsalia.purchases.PurchasesHistoryActivity', '', 150001, 15, 1248, 'Y', 10, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001011, '进货退货', 'window', 'com.ixsalia.purchases.PurchasesReturnMultiselectionActivity', '', 150001, 15, 1206, 'Y', 11, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001012, '进货退货单', 'window', 'com.ixsalia.purchases.Purchases', '', 150001, 15, 1250, 'Y', 12, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001013, '进货退货记录', 'window', 'com.ixsalia.purchases.PurchasesHistoryActivity', '', 150001, 15, 2248, 'Y', 13, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001014, '付款', 'window', 'com.ixsalia.payment.Payment_create', '', 150001, 15, 1207, 'Y', 14, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001015, '销售', 'window', 'com.ixsalia.sales.SalesMultiselectionActivity', '', 150001, 15, 1208, 'Y', 15, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001016, '销售单', 'window', 'com.ixsalia.sales.Sales', '', 150001, 15, 1251, 'Y', 16, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001017, '预订单', 'window', 'com.ixsalia.sales.preorder.SalesPreorderListActivity', '', 150001, 15, 1254, 'Y', 17, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001018, '销售退货', 'window', 'com.ixsalia.sales.SalesReturnMultiselectionActivity', '', 150001, 15, 1209, 'Y', 18, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001019, '销售退货单', 'window', 'com.ixsalia.sales.Sales', '', 150001, 15, 1252, 'Y', 19, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001020, '销售退货记录', 'window', 'com.ixsalia.sales.SalesHistoryActivity', '', 150001, 15, 2249, 'Y', 20, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001021, '收款', 'window', 'com.ixsalia.incomingofpayment.IncomingOfPayment_create', '', 150001, 15, 1210, 'Y', 21, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001022, '销售记录', 'window', 'com.ixsalia.sales.SalesHistoryActivity', '', 150001, 15, 1249, 'Y', 22, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001023, '盘点', 'window', 'com.ixsalia.modules.stockcheck.StockCheckProductSelection', '', 150001, 15, 1211, 'Y', 23, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001024, '移库', 'window', 'com.ixsalia.stock.StockMove', '', 150001, 15, 1212, 'Y', 24, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001025, '库存', 'window', 'com.ixsalia.stock.StockList', '', 150001, 15, 1213, 'Y', 25, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001026, '库存(含价格)', 'window', 'com.ixsalia.stock.StockList', '', 150001, 15, 2213, 'Y', 26, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001027, '库存记录', 'window', 'com.ixsalia.report.ui.ReportHistoryStock', '', 150001, 15, 2250, 'Y', 27, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001028, '资金流水', 'window', 'com.ixsalia.report.ui.ReportStream', '', 150001, 15, 2251, 'Y', 28, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001029, '销售日报', 'window', 'com.ixsalia.report.StatisticsByTimeActivity', '', 150001, 15, 1214, 'Y', 29, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001030, '客户销售', 'window', 'com.ixsalia.report.StatisticsByPartnerActivity', '', 150001, 15, 1215, 'Y', 30, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001031, '产品销售', 'window', 'com.ixsalia.report.StatisticsByProductActivity', '', 150001, 15, 1216, 'Y', 31, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001032, '进货日报', 'window', 'com.ixsalia.report.StatisticsByPurchaseActivity', '', 150001, 15, 1217, 'Y', 32, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001033, '应收款', 'window', 'com.ixsalia.report.StatisticsByReceivedActivity', '', 150001, 15, 1218, 'Y', 33, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001034, '应付款', 'window', 'com.ixsalia.report.StatisticsByPaidActivity', '', 150001, 15, 1219, 'Y', 34, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001035, '单据列表', 'window', 'com.ixsalia.milestone.orderList', '', 150001, 15, 1220, 'Y', 35, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001036, '用户信息', 'basic', 'com.ixsalia.ui.main201404.activity.UserInfoActivity', '', 150001, 15, 1221, 'Y', 36, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001037, '员工', 'window', 'com.ixsalia.auth.EmployeeList', '', 150001, 15, 1222, 'Y', 37, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001038, '角色权限', 'window', 'com.ixsalia.auth.RoleList', '', 150001, 15, 1246, 'Y', 38, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001039, '导入导出', 'window', 'com.ixsalia.export.importPreviewActivity', '', 150001, 15, 1223, 'Y', 39, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001040, '设置', 'basic', 'com.ixsalia.milestone.Configuration', '', 150001, 15, 1224, 'Y', 40, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001041, '反馈', 'basic', 'com.ixsalia.milestone.inputFeedback', '', 150001, 15, 1225, 'Y', 41, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001042, '备份', 'window', 'com.ixsalia.backup.BackUpMenu', '', 150001, 15, 1226, 'Y', 42, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001043, '网页版', 'window', 'com.ixsalia.milestone.activateWebVersion', '', 150001, 15, 1228, 'Y', 43, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001044, '充值', 'window', 'com.ixsalia.charge.ChargePackage', '', 150001, 15, 1229, 'Y', 44, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001045, '同步', 'basic', 'com.ixsalia.sync.Sync', '', 150001, 15, 1230, 'Y', 45, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001046, '帮助', 'basic', 'com.ixsalia.milestone.Help', '', 150001, 15, 1231, 'Y', 46, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001047, '分享', 'basic', 'com.ixsalia.milestone.wxapi.WXEntryActivity', '', 150001, 15, 1232, 'Y', 47, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001048, '库存管理', 'window', 'com.ixsalia.stock.StockListWithNoPrice', '', 150001, 15, 1233, 'Y', 48, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001049, '关于', 'basic', 'com.ixsalia.milestone.about_ixsalia', '', 150001, 15, 1234, 'Y', 49, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001050, '关于', 'basic', 'com.ixsalia.moresetting.About', '', 150001, 15, 2290, 'Y', 50, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001051, '组装', 'window', 'com.ixsalia.production.Assemble_list', '', 150001, 15, 1235, 'Y', 51, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001052, '拆卸', 'window', 'com.ixsalia.production.Assemble_list', '', 150001, 15, 1236, 'Y', 52, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001053, '快速销售', 'window', 'com.ixsalia.sales.Sales_new_quick_input', '', 150001, 15, 1239, 'Y', 53, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001054, '快速进货', 'window', 'com.ixsalia.purchases.Purchases_create_quick_input', '', 150001, 15, 1240, 'Y', 54, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001055, '导入通讯录', 'window', 'com.ixsalia.bpartner.ImportActivity', '', 150001, 15, 1241, 'Y', 55, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001056, '打印设置', 'window', 'com.ixsalia.print.activity.PrintSet', '', 150001, 15, 1244, 'Y', 56, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001057, '更新日志', 'basic', 'com.ixsalia.modules.UpdateLogActivity', '', 150001, 15, 1247, 'Y', 57, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150001058, '日报', 'basic', 'com.ixsalia.notification.DailyIncomeSumDisplay', '', 150001, 15, 1237, 'Y', 58, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002059, '产品', 'window', 'com.ixsalia.product.ProductList', '', 150002, 15, 1200, 'Y', 1, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002060, '单位', 'window', 'com.ixsalia.unit.UnitList', '', 150002, 15, 1201, 'Y', 2, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002061, '产品类别', 'window', 'com.ixsalia.producttype.AllTypeList', '', 150002, 15, 1242, 'Y', 3, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002062, '往来单位', 'window', 'com.ixsalia.bpartner.BusinessPartnerList', '', 150002, 15, 1203, 'Y', 4, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002063, '费用类型', 'window', 'com.ixsalia.cost.CostList', '', 150002, 15, 2271, 'Y', 5, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002064, '打印模板', 'window', 'com.ixsalia.print.activity.PrintTemplateSet', '', 150002, 15, 1243, 'Y', 6, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002065, '仓库', 'window', 'com.ixsalia.warehouse.Warehouse', '', 150002, 15, 1204, 'Y', 7, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002066, '进货', 'window', 'com.ixsalia.purchases.PurchasesMultiselectionActivity', '', 150002, 15, 1205, 'Y', 8, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002067, '进货单', 'window', 'com.ixsalia.purchases.Purchases', '', 150002, 15, 1253, 'Y', 9, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002068, '进货记录', 'window', 'com.ixsalia.purchases.PurchasesHistoryActivity', '', 150002, 15, 1248, 'Y', 10, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002069, '进货退货', 'window', 'com.ixsalia.purchases.PurchasesReturnMultiselectionActivity', '', 150002, 15, 1206, 'Y', 11, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002070, '进货退货单', 'window', 'com.ixsalia.purchases.Purchases', '', 150002, 15, 1250, 'Y', 12, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002071, '进货退货记录', 'window', 'com.ixsalia.purchases.PurchasesHistoryActivity', '', 150002, 15, 2248, 'Y', 13, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002072, '付款', 'window', 'com.ixsalia.payment.Payment_create', '', 150002, 15, 1207, 'Y', 14, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002073, '销售', 'window', 'com.ixsalia.sales.SalesMultiselectionActivity', '', 150002, 15, 1208, 'Y', 15, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002074, '销售单', 'window', 'com.ixsalia.sales.Sales', '', 150002, 15, 1251, 'Y', 16, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002075, '预订单', 'window', 'com.ixsalia.sales.preorder.SalesPreorderListActivity', '', 150002, 15, 1254, 'Y', 17, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002076, '销售退货', 'window', 'com.ixsalia.sales.SalesReturnMultiselectionActivity', '', 150002, 15, 1209, 'Y', 18, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002077, '销售退货单', 'window', 'com.ixsalia.sales.Sales', '', 150002, 15, 1252, 'Y', 19, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002078, '销售退货记录', 'window', 'com.ixsalia.sales.SalesHistoryActivity', '', 150002, 15, 2249, 'Y', 20, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002079, '收款', 'window', 'com.ixsalia.incomingofpayment.IncomingOfPayment_create', '', 150002, 15, 1210, 'Y', 21, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002080, '销售记录', 'window', 'com.ixsalia.sales.SalesHistoryActivity', '', 150002, 15, 1249, 'Y', 22, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002081, '盘点', 'window', 'com.ixsalia.modules.stockcheck.StockCheckProductSelection', '', 150002, 15, 1211, 'Y', 23, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002082, '移库', 'window', 'com.ixsalia.stock.StockMove', '', 150002, 15, 1212, 'Y', 24, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002083, '库存', 'window', 'com.ixsalia.stock.StockList', '', 150002, 15, 1213, 'Y', 25, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002084, '库存(含价格)', 'window', 'com.ixsalia.stock.StockList', '', 150002, 15, 2213, 'Y', 26, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002085, '库存记录', 'window', 'com.ixsalia.report.ui.ReportHistoryStock', '', 150002, 15, 2250, 'Y', 27, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002086, '资金流水', 'window', 'com.ixsalia.report.ui.ReportStream', '', 150002, 15, 2251, 'Y', 28, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002087, '销售日报', 'window', 'com.ixsalia.report.StatisticsByTimeActivity', '', 150002, 15, 1214, 'Y', 29, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002088, '客户销售', 'window', 'com.ixsalia.report.StatisticsByPartnerActivity', '', 150002, 15, 1215, 'Y', 30, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002089, '产品销售', 'window', 'com.ixsalia.report.StatisticsByProductActivity', '', 150002, 15, 1216, 'Y', 31, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002090, '进货日报', 'window', 'com.ixsalia.report.StatisticsByPurchaseActivity', '', 150002, 15, 1217, 'Y', 32, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002091, '应收款', 'window', 'com.ixsalia.report.StatisticsByReceivedActivity', '', 150002, 15, 1218, 'Y', 33, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002092, '应付款', 'window', 'com.ixsalia.report.StatisticsByPaidActivity', '', 150002, 15, 1219, 'Y', 34, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002093, '单据列表', 'window', 'com.ixsalia.milestone.orderList', '', 150002, 15, 1220, 'Y', 35, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002094, '用户信息', 'basic', 'com.ixsalia.ui.main201404.activity.UserInfoActivity', '', 150002, 15, 1221, 'Y', 36, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002095, '导入导出', 'window', 'com.ixsalia.export.importPreviewActivity', '', 150002, 15, 1223, 'Y', 39, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002096, '设置', 'basic', 'com.ixsalia.milestone.Configuration', '', 150002, 15, 1224, 'Y', 40, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002097, '反馈', 'basic', 'com.ixsalia.milestone.inputFeedback', '', 150002, 15, 1225, 'Y', 41, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002098, '备份', 'window', 'com.ixsalia.backup.BackUpMenu', '', 150002, 15, 1226, 'Y', 42, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002099, '同步', 'basic', 'com.ixsalia.sync.Sync', '', 150002, 15, 1230, 'Y', 45, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002100, '帮助', 'basic', 'com.ixsalia.milestone.Help', '', 150002, 15, 1231, 'Y', 46, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002101, '分享', 'basic', 'com.ixsalia.milestone.wxapi.WXEntryActivity', '', 150002, 15, 1232, 'Y', 47, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002102, '库存管理', 'window', 'com.ixsalia.stock.StockListWithNoPrice', '', 150002, 15, 1233, 'Y', 48, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002103, '关于', 'basic', 'com.ixsalia.milestone.about_ixsalia', '', 150002, 15, 1234, 'Y', 49, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002104, '关于', 'basic', 'com.ixsalia.moresetting.About', '', 150002, 15, 2290, 'Y', 50, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002105, '组装', 'window', 'com.ixsalia.production.Assemble_list', '', 150002, 15, 1235, 'Y', 51, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002106, '拆卸', 'window', 'com.ixsalia.production.Assemble_list', '', 150002, 15, 1236, 'Y', 52, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002107, '快速销售', 'window', 'com.ixsalia.sales.Sales_new_quick_input', '', 150002, 15, 1239, 'Y', 53, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002108, '快速进货', 'window', 'com.ixsalia.purchases.Purchases_create_quick_input', '', 150002, 15, 1240, 'Y', 54, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002109, '导入通讯录', 'window', 'com.ixsalia.bpartner.ImportActivity', '', 150002, 15, 1241, 'Y', 55, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002110, '打印设置', 'window', 'com.ixsalia.print.activity.PrintSet', '', 150002, 15, 1244, 'Y', 56, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002111, '更新日志', 'basic', 'com.ixsalia.modules.UpdateLogActivity', '', 150002, 15, 1247, 'Y', 57, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150002112, '日报', 'basic', 'com.ixsalia.notification.DailyIncomeSumDisplay', '', 150002, 15, 1237, 'Y', 58, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003113, '产品', 'window', 'com.ixsalia.product.ProductList', '', 150003, 15, 1200, 'Y', 1, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003114, '单位', 'window', 'com.ixsalia.unit.UnitList', '', 150003, 15, 1201, 'Y', 2, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003115, '产品类别', 'window', 'com.ixsalia.producttype.AllTypeList', '', 150003, 15, 1242, 'Y', 3, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003116, '往来单位', 'window', 'com.ixsalia.bpartner.BusinessPartnerList', '', 150003, 15, 1203, 'Y', 4, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003117, '仓库', 'window', 'com.ixsalia.warehouse.Warehouse', '', 150003, 15, 1204, 'Y', 7, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003118, '进货', 'window', 'com.ixsalia.purchases.PurchasesMultiselectionActivity', '', 150003, 15, 1205, 'Y', 8, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003119, '进货单', 'window', 'com.ixsalia.purchases.Purchases', '', 150003, 15, 1253, 'Y', 9, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003120, '进货记录', 'window', 'com.ixsalia.purchases.PurchasesHistoryActivity', '', 150003, 15, 1248, 'Y', 10, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003121, '进货退货', 'window', 'com.ixsalia.purchases.PurchasesReturnMultiselectionActivity', '', 150003, 15, 1206, 'Y', 11, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003122, '进货退货单', 'window', 'com.ixsalia.purchases.Purchases', '', 150003, 15, 1250, 'Y', 12, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003123, '进货退货记录', 'window', 'com.ixsalia.purchases.PurchasesHistoryActivity', '', 150003, 15, 2248, 'Y', 13, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003124, '付款', 'window', 'com.ixsalia.payment.Payment_create', '', 150003, 15, 1207, 'Y', 14, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003125, '快速进货', 'window', 'com.ixsalia.purchases.Purchases_create_quick_input', '', 150003, 15, 1240, 'Y', 54, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003126, '库存', 'window', 'com.ixsalia.stock.StockList', '', 150003, 15, 1213, 'Y', 25, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003127, '库存管理', 'window', 'com.ixsalia.stock.StockListWithNoPrice', '', 150003, 15, 1233, 'Y', 48, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003128, '库存记录', 'window', 'com.ixsalia.report.ui.ReportHistoryStock', '', 150003, 15, 2250, 'Y', 27, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003129, '进货日报', 'window', 'com.ixsalia.report.StatisticsByPurchaseActivity', '', 150003, 15, 1217, 'Y', 32, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003130, '应付款', 'window', 'com.ixsalia.report.StatisticsByPaidActivity', '', 150003, 15, 1219, 'Y', 34, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003131, '用户信息', 'basic', 'com.ixsalia.ui.main201404.activity.UserInfoActivity', '', 150003, 15, 1221, 'Y', 36, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003132, '设置', 'basic', 'com.ixsalia.milestone.Configuration', '', 150003, 15, 1224, 'Y', 40, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003133, '反馈', 'basic', 'com.ixsalia.milestone.inputFeedback', '', 150003, 15, 1225, 'Y', 41, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003134, '同步', 'basic', 'com.ixsalia.sync.Sync', '', 150003, 15, 1230, 'Y', 45, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003135, '帮助', 'basic', 'com.ixsalia.milestone.Help', '', 150003, 15, 1231, 'Y', 46, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003136, '分享', 'basic', 'com.ixsalia.milestone.wxapi.WXEntryActivity', '', 150003, 15, 1232, 'Y', 47, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003137, '关于', 'basic', 'com.ixsalia.milestone.about_ixsalia', '', 150003, 15, 1234, 'Y', 49, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003138, '日报', 'basic', 'com.ixsalia.notification.DailyIncomeSumDisplay', '', 150003, 15, 1237, 'Y', 58, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003139, '更新日志', 'basic', 'com.ixsalia.modules.UpdateLogActivity', '', 150003, 15, 1247, 'Y', 57, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150003140, '关于', 'basic', 'com.ixsalia.moresetting.About', '', 150003, 15, 2290, 'Y', 50, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004141, '产品', 'window', 'com.ixsalia.product.ProductList', '', 150004, 15, 1200, 'Y', 1, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004142, '往来单位', 'window', 'com.ixsalia.bpartner.BusinessPartnerList', '', 150004, 15, 1203, 'Y', 4, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004143, '销售', 'window', 'com.ixsalia.sales.SalesMultiselectionActivity', '', 150004, 15, 1208, 'Y', 15, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004144, '销售单', 'window', 'com.ixsalia.sales.Sales', '', 150004, 15, 1251, 'Y', 16, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004145, '预订单', 'window', 'com.ixsalia.sales.preorder.SalesPreorderListActivity', '', 150004, 15, 1254, 'Y', 17, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004146, '销售退货', 'window', 'com.ixsalia.sales.SalesReturnMultiselectionActivity', '', 150004, 15, 1209, 'Y', 18, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004147, '销售退货单', 'window', 'com.ixsalia.sales.Sales', '', 150004, 15, 1252, 'Y', 19, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004148, '销售退货记录', 'window', 'com.ixsalia.sales.SalesHistoryActivity', '', 150004, 15, 2249, 'Y', 20, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004149, '收款', 'window', 'com.ixsalia.incomingofpayment.IncomingOfPayment_create', '', 150004, 15, 1210, 'Y', 21, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004150, '销售记录', 'window', 'com.ixsalia.sales.SalesHistoryActivity', '', 150004, 15, 1249, 'Y', 22, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004151, '快速销售', 'window', 'com.ixsalia.sales.Sales_new_quick_input', '', 150004, 15, 1239, 'Y', 53, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004152, '库存', 'window', 'com.ixsalia.stock.StockList', '', 150004, 15, 1213, 'Y', 25, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004153, '销售日报', 'window', 'com.ixsalia.report.StatisticsByTimeActivity', '', 150004, 15, 1214, 'Y', 29, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004154, '客户销售', 'window', 'com.ixsalia.report.StatisticsByPartnerActivity', '', 150004, 15, 1215, 'Y', 30, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004155, '产品销售', 'window', 'com.ixsalia.report.StatisticsByProductActivity', '', 150004, 15, 1216, 'Y', 31, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004156, '应收款', 'window', 'com.ixsalia.report.StatisticsByReceivedActivity', '', 150004, 15, 1218, 'Y', 33, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004157, '用户信息', 'basic', 'com.ixsalia.ui.main201404.activity.UserInfoActivity', '', 150004, 15, 1221, 'Y', 36, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004158, '设置', 'basic', 'com.ixsalia.milestone.Configuration', '', 150004, 15, 1224, 'Y', 40, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004159, '反馈', 'basic', 'com.ixsalia.milestone.inputFeedback', '', 150004, 15, 1225, 'Y', 41, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004160, '同步', 'basic', 'com.ixsalia.sync.Sync', '', 150004, 15, 1230, 'Y', 45, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004161, '帮助', 'basic', 'com.ixsalia.milestone.Help', '', 150004, 15, 1231, 'Y', 46, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004162, '分享', 'basic', 'com.ixsalia.milestone.wxapi.WXEntryActivity', '', 150004, 15, 1232, 'Y', 47, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004163, '关于', 'basic', 'com.ixsalia.milestone.about_ixsalia', '', 150004, 15, 1234, 'Y', 49, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004164, '日报', 'basic', 'com.ixsalia.notification.DailyIncomeSumDisplay', '', 150004, 15, 1237, 'Y', 58, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004165, '更新日志', 'basic', 'com.ixsalia.modules.UpdateLogActivity', '', 150004, 15, 1247, 'Y', 57, '1011', 1.0, 1, 0);
INSERT OR IGNORE INTO T_WINDOW_ACCESS(_id, sWindowName, sWindowType, sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo, sDbTemplateID, fVersion, nIsUpdated, nUpdateFlag) VALUES (150004166, '关于', 'basic', 'com.ixsalia.moresetting.About', '', 150004, 15, 2290, 'Y', 50, '1011', 1.0, 1, 0);
-- 演示店铺及其用户（试用按钮：手机 1371001，密码 123456）
INSERT OR IGNORE INTO T_SHOP(_id, sShopName, sShopContact, sShopPassword, nShopIndustry, nShopCurrency, sShopAddress, nShopType, nShopStatus, sShopDescription, sText, nShopID, nUserID, nDbTemplateID, nIsUpdated, nUpdateFlag, nOperationTime, sPlatform) VALUES (1338293749842, '演示店铺', '1371001', 'e10adc3949ba59abbe56e057f20f883e', 160101, 200001, '', 1, 1, '', '', 1338293749842, 1338293749883, 1011, 1, 0, 0, 'android');
INSERT OR IGNORE INTO T_USER(_id, nShopID, sUserName, sUserPhone, sUserPassword, sMail, nUserRole, nUserStatus, nChargeTemplate, nDateTime, nIsUpdated, nUpdateFlag, nOperationTime, sPlatform, nUserID) VALUES (1338293749883, 1338293749842, '演示用户', '1371001', 'e10adc3949ba59abbe56e057f20f883e', '', 150001, 600001, 0, strftime('%s','now')*1000, 1, 0, 0, 'android', 1338293749883);
INSERT OR IGNORE INTO T_WAREHOUSE(_id, nShopID, nUserID, sName, sNumber, sDescription, sAddress, sText, sIsActive, sIsDefaultMoveIn, sIsDefaultMoveOut, nIsUpdated, nUpdateFlag, nOperationTime, sPlatform) VALUES (1338293749900, 1338293749842, 1338293749883, '默认仓库', '001', '', '', '', 'Y', 'Y', 'Y', 1, 0, 0, 'android');
-- 演示店铺的产品类别（nFieldType 5）
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive, nShopID, nUserID, nIsUpdated) VALUES (500000, 5, '默认类别', '默认类别', 'zh', 'Y', 1338293749842, 1338293749883, 1);
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive, nShopID, nUserID, nIsUpdated) VALUES (500001, 5, '食品', '食品', 'zh', 'Y', 1338293749842, 1338293749883, 1);
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive, nShopID, nUserID, nIsUpdated) VALUES (500002, 5, '日用品', '日用品', 'zh', 'Y', 1338293749842, 1338293749883, 1);
-- 演示店铺的费用类型（nFieldType 52，sFieldValue 为收支方向）
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive, nShopID, nUserID, nIsUpdated) VALUES (1338293749901, 52, '房租', '300001', 'zh', 'Y', 1338293749842, 1338293749883, 1);
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive, nShopID, nUserID, nIsUpdated) VALUES (1338293749902, 52, '水电', '300001', 'zh', 'Y', 1338293749842, 1338293749883, 1);
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive, nShopID, nUserID, nIsUpdated) VALUES (1338293749903, 52, '工资', '300001', 'zh', 'Y', 1338293749842, 1338293749883, 1);
INSERT OR IGNORE INTO T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive, nShopID, nUserID, nIsUpdated) VALUES (1338293749904, 52, '其他收入', '300002', 'zh', 'Y', 1338293749842, 1338293749883, 1);
