-- Rebuilds the unique indexes of Database_schema.sql. Creating one fails while its table holds
-- duplicate keys.
DROP INDEX IF EXISTS receipts_log_zk;
CREATE UNIQUE INDEX receipts_log_zk ON receipts_log (zk);
DROP INDEX IF EXISTS ingredients_product_ingredient;
CREATE UNIQUE INDEX ingredients_product_ingredient ON ingredients (product, ingredient);
DROP INDEX IF EXISTS resources_name;
CREATE UNIQUE INDEX resources_name ON resources (name);
