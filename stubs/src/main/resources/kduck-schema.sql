-- Stand-in tables for the kduck framework's organisation, role, menu and user modules and for the
-- telrifen sign-in service's accounts (the maker's libraries are not served by any registry).
-- MariaDB; safe to run at every start.
-- Columns are the UPPER_SNAKE of the camelCase attributes the code reads (USER_ID <-> userId).

-- Users.
CREATE TABLE IF NOT EXISTS k_user (
    USER_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    USER_NAME VARCHAR(100),
    HEAD_SCULPTURE VARCHAR(500)
);

-- Organisation tree. DATA_PATH: the ids of the ancestors and of the organisation itself, joined by
-- "/" (e.g. "o1/o2/o3"). The root's PARENT_ID is its own ORG_ID.
CREATE TABLE IF NOT EXISTS k_organization (
    ORG_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    ORG_NAME VARCHAR(200),
    PARENT_ID VARCHAR(64),
    DATA_PATH VARCHAR(1000)
);

-- Positions of an organisation. POSITION_TYPE: 1 made from a benchmark position, 2 custom.
-- IS_LEADER: 1 department leader, 2 not.
CREATE TABLE IF NOT EXISTS k_position (
    POSITION_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    ORG_ID VARCHAR(64),
    POSITION_NAME VARCHAR(200),
    POSITION_TYPE INT,
    BENCHMARK_ID VARCHAR(64),
    IS_LEADER INT,
    ORDER_NUM INT
);

-- Benchmark positions that positions are made from.
CREATE TABLE IF NOT EXISTS k_benchmark_position (
    BENCHMARK_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    POSITION_NAME VARCHAR(200),
    ORDER_NUM INT
);

-- A person holding a position. OFFICE_TYPE "1" is the main post; OFFICE_NAME is the name shown for
-- the post; PARENT_POSITION_USER_ID is the superior's POSITION_USER_ID.
CREATE TABLE IF NOT EXISTS k_position_user (
    POSITION_USER_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    POSITION_ID VARCHAR(64),
    USER_ID VARCHAR(64),
    USER_NAME VARCHAR(100),
    OFFICE_NAME VARCHAR(200),
    OFFICE_TYPE VARCHAR(8),
    PARENT_POSITION_USER_ID VARCHAR(64)
);

-- Roles (the code needs the codes cjgly and ywgly).
CREATE TABLE IF NOT EXISTS k_role (
    ROLE_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    ROLE_CODE VARCHAR(64),
    ROLE_NAME VARCHAR(100)
);

-- Roles given to users; ORG_ID "-1" means in every organisation.
CREATE TABLE IF NOT EXISTS k_role_user (
    ROLE_USER_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    ROLE_ID VARCHAR(64),
    USER_ID VARCHAR(64),
    ORG_ID VARCHAR(64)
);

-- Menu tree (PARENT_ID is the parent's MENU_ID).
CREATE TABLE IF NOT EXISTS k_menu (
    MENU_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    PARENT_ID VARCHAR(64),
    MENU_CODE VARCHAR(100),
    MENU_NAME VARCHAR(100),
    ORDER_NUM INT
);

-- Menus granted to roles (read by AuthorityService).
CREATE TABLE IF NOT EXISTS k_role_menu (
    ROLE_MENU_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    ROLE_ID VARCHAR(64),
    MENU_ID VARCHAR(64)
);

-- Sign-in accounts. PASSWORD is encoded by the PasswordEncoder bean (BCrypt).
CREATE TABLE IF NOT EXISTS account (
    ACCOUNT_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    USER_ID VARCHAR(64),
    ACCOUNT_NAME VARCHAR(100),
    DISPLAY_NAME VARCHAR(100),
    ACCOUNT_STATE INT,
    PHONE VARCHAR(32),
    EMAIL VARCHAR(100),
    DESCRIPTION VARCHAR(500),
    EXPIRED_TIME DATETIME,
    PASSWORD VARCHAR(200),
    LOCKED_TIME DATETIME,
    ORIGIN_PWD VARCHAR(200),
    ENABLE_MFA INT,
    LAST_MODIFY_TIME DATETIME,
    CREATE_TIME DATETIME
);

-- Names an account is known by: the sign-in name (type 1 in the seed) and the WeChat Work user id
-- (type 3, AccountCredential.CREDENTIALTYPE_WXCP).
CREATE TABLE IF NOT EXISTS account_credential (
    CREDENTIAL_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    ACCOUNT_ID VARCHAR(64),
    CREDENTIAL_NAME VARCHAR(100),
    CREDENTIAL_TYPE INT
);

-- Position users with the names of their position and organisation. It has no USER_ID column so
-- that, joined to jx_intragroup_object (whose USER_ID is a position-user id), it does not overwrite
-- that attribute.
CREATE OR REPLACE VIEW v_position_org_user AS
SELECT pu.POSITION_USER_ID, pu.USER_NAME, p.POSITION_ID, p.POSITION_NAME, o.ORG_ID, o.ORG_NAME
FROM k_position_user pu
LEFT JOIN k_position p ON pu.POSITION_ID = p.POSITION_ID
LEFT JOIN k_organization o ON p.ORG_ID = o.ORG_ID;
