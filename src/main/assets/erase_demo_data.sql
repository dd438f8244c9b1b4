-- Deletes what demo use produced: sales, sessions, stock, deposits, fiscalization logs and the
-- request spools. Products, categories, units, taxes, roles, users, partners, cities and
-- resources stay; the demo erase dialog offers those separately.
DELETE FROM ticketlines;
DELETE FROM taxlines;
DELETE FROM payments;
DELETE FROM tickets;
DELETE FROM tips;
DELETE FROM receipts;
DELETE FROM receipts_log;
DELETE FROM receipt_failures;
DELETE FROM tip_failures;
DELETE FROM fiskalization_changes;
DELETE FROM deposits;
DELETE FROM session;
DELETE FROM stockdiary;
DELETE FROM stockdocuments;
DELETE FROM stock_draft_lines;
DELETE FROM stock_draft;
DELETE FROM ticket_seq;
DELETE FROM deposit_seq;
DELETE FROM stock_document_seq;
DELETE FROM server_sync_scripts;
DELETE FROM mail_sync_scripts;
