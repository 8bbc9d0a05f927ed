-- Runs before the schema when the tests start: drops every view and table of the test database, so that a run
-- never depends on what an earlier run left.
SET @views = (SELECT GROUP_CONCAT(CONCAT('`', TABLE_NAME, '`')) FROM information_schema.VIEWS WHERE TABLE_SCHEMA = DATABASE());
PREPARE drop_views FROM IF(@views IS NULL, 'DO 0', CONCAT('DROP VIEW ', @views));
EXECUTE drop_views;
SET @tables = (SELECT GROUP_CONCAT(CONCAT('`', TABLE_NAME, '`')) FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE());
PREPARE drop_tables FROM IF(@tables IS NULL, 'DO 0', CONCAT('DROP TABLE ', @tables));
EXECUTE drop_tables;
