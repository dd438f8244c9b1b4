-- Schema of the "takuin" database, version 28.
-- Ids are text (UUIDs, the built-in admin and DEMO user "1" and "2", admin role "1").
-- Dates are text "yyyy-MM-dd HH:mm:ss" unless noted. uploaded: 0 waits for upload, 1 was sent.

-- Sessions (cash register shifts). SELECT * readers need _id, sequence, datestart, dateend first.
CREATE TABLE session (
    _id TEXT PRIMARY KEY,
    sequence INTEGER,
    datestart TEXT,
    dateend TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- Receipts. A receipt, its ticket and the ticket's output stock document share one _id.
CREATE TABLE receipts (
    _id TEXT PRIMARY KEY,
    date TEXT,
    session TEXT,
    person TEXT,
    jir TEXT,
    zk TEXT,
    customer TEXT,
    canceledReceipt TEXT,
    attributes TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE tickets (
    _id TEXT PRIMARY KEY,
    number INTEGER,
    type INTEGER,
    operater TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE ticketlines (
    _id TEXT PRIMARY KEY,
    line INTEGER,
    product TEXT,
    ticket TEXT,
    count REAL,
    tax TEXT,
    price REAL,
    attributes TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE taxlines (
    _id TEXT PRIMARY KEY,
    receipt TEXT,
    tax TEXT,
    base REAL,
    amount REAL,
    uploaded INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE payments (
    _id TEXT PRIMARY KEY,
    receipt TEXT,
    type INTEGER,
    total REAL,
    transaction_id TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- Fiscalization requests and answers, keyed by zk (unique index below).
CREATE TABLE receipts_log (
    zk TEXT,
    jir TEXT,
    number INTEGER,
    date TEXT,
    content TEXT,
    response TEXT,
    counter INTEGER NOT NULL DEFAULT 0,
    uploaded INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE tips (
    _id TEXT PRIMARY KEY,
    date TEXT,
    receipt TEXT,
    person TEXT,
    request TEXT,
    response TEXT,
    payment TEXT,
    valid INTEGER NOT NULL DEFAULT 0,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- Dates here are Timestamp.toString() text, with fractional seconds.
CREATE TABLE receipt_failures (
    _id TEXT PRIMARY KEY,
    code TEXT,
    message TEXT,
    date TEXT,
    cleared INTEGER NOT NULL DEFAULT 0,
    cleared_date TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE tip_failures (
    _id TEXT PRIMARY KEY,
    code TEXT,
    message TEXT,
    date TEXT,
    cleared INTEGER NOT NULL DEFAULT 0,
    cleared_date TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE fiskalization_changes (
    _id TEXT PRIMARY KEY,
    changedate TEXT,
    requestXML TEXT,
    responseXML TEXT
);

-- Insurance deposits. state: 0 open, 1 refunded, 2 settled.
CREATE TABLE deposits (
    _id TEXT PRIMARY KEY,
    number INTEGER,
    date TEXT,
    session TEXT,
    receipt TEXT,
    person TEXT,
    amount REAL,
    tender INTEGER,
    state INTEGER NOT NULL DEFAULT 0,
    refunded REAL,
    retained REAL,
    damage_receipt TEXT,
    settled_date TEXT,
    settled_by TEXT,
    attributes TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- Number sequences: one row holding the last number used, no row before the first one.
CREATE TABLE ticket_seq (
    sequence INTEGER
);

CREATE TABLE deposit_seq (
    sequence INTEGER
);

CREATE TABLE stock_document_seq (
    _id TEXT
);

-- mjesto points to mjesta; country, city_name and postcode hold a foreign address.
CREATE TABLE partners (
    _id TEXT PRIMARY KEY,
    taxid TEXT,
    name TEXT,
    address TEXT,
    address2 TEXT,
    mjesto TEXT,
    customer INTEGER,
    supplier INTEGER,
    country TEXT,
    city_name TEXT,
    postcode TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- Cities, filled by the city script named by the insert_cities string.
CREATE TABLE mjesta (
    _id TEXT PRIMARY KEY,
    name TEXT,
    post TEXT
);

CREATE TABLE categories (
    _id TEXT PRIMARY KEY,
    name TEXT,
    parent TEXT,
    in_catalog INTEGER NOT NULL DEFAULT 1,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- SELECT * readers need this column order. pricepurchase is spelled in lower case because
-- SELECT * readers look it up by that name and cursor name lookups are case-sensitive.
CREATE TABLE products (
    _id TEXT PRIMARY KEY,
    name TEXT,
    category TEXT,
    code TEXT,
    priceBuy REAL,
    priceSell REAL,
    taxCategory TEXT,
    units TEXT,
    isService INTEGER NOT NULL DEFAULT 0,
    isProduced INTEGER NOT NULL DEFAULT 0,
    in_catalog INTEGER NOT NULL DEFAULT 1,
    pricepurchase REAL NOT NULL DEFAULT 0,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- Products offered in the sales catalog.
CREATE VIEW catalog_view AS
    SELECT _id, name, category, code, priceBuy, priceSell, taxCategory, units, isService,
        isProduced, in_catalog
    FROM products
    WHERE in_catalog = 1;

-- Components of produced products, one row per product and ingredient (unique index below).
CREATE TABLE ingredients (
    product TEXT,
    ingredient TEXT,
    amount REAL,
    uploaded INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE units (
    _id TEXT PRIMARY KEY,
    name TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- rate is a fraction: 0.25 is 25 %.
CREATE TABLE taxes (
    _id TEXT PRIMARY KEY,
    name TEXT,
    printname TEXT,
    rate REAL,
    uploaded INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE taxcategories (
    _id TEXT PRIMARY KEY,
    name TEXT,
    rate REAL,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- Taxes of a tax category. SELECT * readers need _id, category, tax first.
CREATE TABLE taxlist (
    _id TEXT PRIMARY KEY,
    category TEXT,
    tax TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- output: 1 for the documents of sales, 0 for input documents. cancels: id of the cancelled one.
CREATE TABLE stockdocuments (
    _id TEXT PRIMARY KEY,
    number TEXT,
    date TEXT,
    output INTEGER DEFAULT 0,
    cancels TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE stockdiary (
    _id TEXT PRIMARY KEY,
    date TEXT,
    reason INTEGER,
    product TEXT,
    amount REAL,
    price REAL,
    stockdocument TEXT,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- The single parked stock document. changed holds epoch milliseconds.
CREATE TABLE stock_draft (
    _id TEXT PRIMARY KEY,
    number TEXT,
    reason INTEGER,
    changed INTEGER,
    parked_under_line TEXT,
    tax_mode INTEGER NOT NULL DEFAULT 0,
    rebate_pct DOUBLE NOT NULL DEFAULT 0,
    extra_cost DOUBLE NOT NULL DEFAULT 0,
    extra_basis INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE stock_draft_lines (
    _id TEXT PRIMARY KEY,
    draft TEXT,
    line INTEGER,
    product TEXT,
    amount REAL,
    price REAL,
    rebate_pct DOUBLE NULL DEFAULT NULL,
    tax_rate DOUBLE NULL DEFAULT NULL
);

-- Users. password is the hex SHA-256 of the password.
CREATE TABLE people (
    _id TEXT PRIMARY KEY,
    name TEXT,
    password TEXT,
    role TEXT,
    visible INTEGER DEFAULT 1,
    image BLOB,
    oib TEXT,
    rating INTEGER DEFAULT 0,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- permissions holds the role's permission XML as UTF-8 bytes.
CREATE TABLE roles (
    _id TEXT PRIMARY KEY,
    name TEXT,
    permissions BLOB,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- Named resources (print templates, settings), unique by name (index below). SELECT * readers
-- need name, type, content first.
CREATE TABLE resources (
    name TEXT,
    type INTEGER NOT NULL DEFAULT 0,
    content BLOB,
    uploaded INTEGER NOT NULL DEFAULT 0
);

-- Spool of server requests still to be sent, lowest priority first.
CREATE TABLE server_sync_scripts (
    _id TEXT PRIMARY KEY,
    name TEXT,
    json TEXT,
    response TEXT,
    date TEXT,
    listener TEXT,
    priority INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE mail_sync_scripts (
    _id TEXT PRIMARY KEY,
    subject TEXT,
    message TEXT,
    date TEXT
);

-- Unique indexes, also rebuilt by recreate_unique.sql.
CREATE UNIQUE INDEX receipts_log_zk ON receipts_log (zk);
CREATE UNIQUE INDEX ingredients_product_ingredient ON ingredients (product, ingredient);
CREATE UNIQUE INDEX resources_name ON resources (name);
