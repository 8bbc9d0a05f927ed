-- Stand-in DDL for the kduck framework's message and to-do tables (the maker's library is not served by any registry).
-- MariaDB; every statement may run again on an existing database.

-- Message definitions: CONTENT and ACTION_TARGET are templates with ${key} placeholders,
-- SEND_WAYS is a comma-separated list of send way codes (e.g. 'outer:wx:work').
CREATE TABLE IF NOT EXISTS k_msg_object (
    MSG_OBJECT_CODE VARCHAR(50) NOT NULL PRIMARY KEY,
    MSG_OBJECT_NAME VARCHAR(100),
    CONTENT VARCHAR(2000),
    URGENCY INT,
    ACTION_TYPE VARCHAR(50),
    ACTION_TARGET VARCHAR(500),
    SEND_WAYS VARCHAR(200)
);

-- One row per MessageSenderFactoryBean.sendMessage call.
CREATE TABLE IF NOT EXISTS k_msg_call_record (
    CALL_RECORD_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    MSG_OBJECT_CODE VARCHAR(50),
    SEND_GROUP VARCHAR(100),
    CALL_TIME DATETIME
);

-- One row per receiver and send way of a call; SUCCESS is 1 (sent) or 0 (failed, see FAIL_REASON).
CREATE TABLE IF NOT EXISTS k_msg_send_record (
    SEND_RECORD_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    CALL_RECORD_ID VARCHAR(64),
    SEND_WAY VARCHAR(50),
    MESSAGE_NAME VARCHAR(100),
    SEND_CONTENT VARCHAR(2000),
    RECEIVER_ID VARCHAR(64),
    RECEIVER_NAME VARCHAR(100),
    SUCCESS INT,
    FAIL_REASON VARCHAR(500),
    SEND_TIME DATETIME
);

-- Inner messages, as InnerMessageListQuery1 reads them.
CREATE TABLE IF NOT EXISTS k_msg_inner_message (
    RECEIVER_ID VARCHAR(64),
    GROUP_NAME VARCHAR(100),
    REMIND_WAY VARCHAR(50),
    STATE INT,
    SEND_DATE DATETIME,
    MSG_OBJECT_CODE VARCHAR(50)
);

-- To-do items, one row per assignee; ITEM_STATE is 1 (to do) or 2 (done);
-- BUSINESS_FIELDS and FUNCTION_OPERATES hold the item's fields and buttons as JSON arrays.
CREATE TABLE IF NOT EXISTS k_business_todo_item (
    ITEM_ID VARCHAR(64) NOT NULL PRIMARY KEY,
    ITEM_CODE VARCHAR(50),
    BUSINESS_ID VARCHAR(128),
    ITEM_STATE INT,
    ASSIGN_USER_ID VARCHAR(64),
    ASSIGN_USER_NAME VARCHAR(100),
    TODO_USER_ID VARCHAR(64),
    TODO_USER_NAME VARCHAR(100),
    BUSINESS_FIELDS VARCHAR(2000),
    FUNCTION_OPERATES VARCHAR(2000),
    CREATE_TIME DATETIME,
    PROCESS_USER_ID VARCHAR(64),
    PROCESS_USER_NAME VARCHAR(100),
    PROCESS_TIME DATETIME
);
