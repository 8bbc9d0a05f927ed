-- Seed data: a small organisation, its people and accounts, roles, menus, the global configuration that
-- the code reads, and one message definition per message code. Rows that exist already are kept, so a
-- restart keeps what was changed through the program. Every account's password is 123456.

-- Organisations: the root's parent is itself; DATA_PATH holds the ancestors and the organisation.
INSERT IGNORE INTO k_organization (ORG_ID, ORG_NAME, PARENT_ID, DATA_PATH) VALUES
('ORG1', '总公司', 'ORG1', 'ORG1'),
('ORG2', '研发部', 'ORG1', 'ORG1/ORG2'),
('ORG3', '市场部', 'ORG1', 'ORG1/ORG3');

INSERT IGNORE INTO k_benchmark_position (BENCHMARK_ID, POSITION_NAME, ORDER_NUM) VALUES
('BP1', '部门经理', 1),
('BP2', '专员', 2);

INSERT IGNORE INTO k_position (POSITION_ID, ORG_ID, POSITION_NAME, POSITION_TYPE, BENCHMARK_ID, IS_LEADER, ORDER_NUM) VALUES
('P1', 'ORG1', '总经理', 2, NULL, 1, 1),
('P2', 'ORG2', '研发部经理', 1, 'BP1', 1, 1),
('P3', 'ORG2', '研发工程师', 2, NULL, 2, 2),
('P4', 'ORG3', '市场部经理', 1, 'BP1', 1, 1),
('P5', 'ORG1', '绩效专员', 1, 'BP2', 2, 2);

INSERT IGNORE INTO k_user (USER_ID, USER_NAME, HEAD_SCULPTURE) VALUES
('U1', '管理员', NULL),
('U2', '张三', NULL),
('U3', '李四', NULL),
('U4', '王五', NULL),
('U5', '赵六', NULL),
('U6', '刘总', NULL);

-- Each person's main post (OFFICE_TYPE '1') and direct superior.
INSERT IGNORE INTO k_position_user (POSITION_USER_ID, POSITION_ID, USER_ID, USER_NAME, OFFICE_NAME, OFFICE_TYPE, PARENT_POSITION_USER_ID) VALUES
('PU6', 'P1', 'U6', '刘总', '总经理', '1', NULL),
('PU1', 'P5', 'U1', '管理员', '绩效专员', '1', 'PU6'),
('PU2', 'P2', 'U2', '张三', '研发部经理', '1', 'PU6'),
('PU3', 'P3', 'U3', '李四', '研发工程师', '1', 'PU2'),
('PU4', 'P3', 'U4', '王五', '研发工程师', '1', 'PU2'),
('PU5', 'P4', 'U5', '赵六', '市场部经理', '1', 'PU6');

INSERT IGNORE INTO account (ACCOUNT_ID, USER_ID, ACCOUNT_NAME, DISPLAY_NAME, ACCOUNT_STATE, PASSWORD) VALUES
('A1', 'U1', 'admin', '管理员', 1, '$2a$10$/URj6YD9Kk7hS/VpE.duoew0zH9hJv9sj5LpQPFrUS813sv75BUWK'),
('A2', 'U2', 'zhangsan', '张三', 1, '$2a$10$/URj6YD9Kk7hS/VpE.duoew0zH9hJv9sj5LpQPFrUS813sv75BUWK'),
('A3', 'U3', 'lisi', '李四', 1, '$2a$10$/URj6YD9Kk7hS/VpE.duoew0zH9hJv9sj5LpQPFrUS813sv75BUWK'),
('A4', 'U4', 'wangwu', '王五', 1, '$2a$10$/URj6YD9Kk7hS/VpE.duoew0zH9hJv9sj5LpQPFrUS813sv75BUWK'),
('A5', 'U5', 'zhaoliu', '赵六', 1, '$2a$10$/URj6YD9Kk7hS/VpE.duoew0zH9hJv9sj5LpQPFrUS813sv75BUWK'),
('A6', 'U6', 'liuzong', '刘总', 1, '$2a$10$/URj6YD9Kk7hS/VpE.duoew0zH9hJv9sj5LpQPFrUS813sv75BUWK');

-- Type 1: the sign-in name; type 3: the WeChat Work user id (赵六 has none).
INSERT IGNORE INTO account_credential (CREDENTIAL_ID, ACCOUNT_ID, CREDENTIAL_NAME, CREDENTIAL_TYPE) VALUES
('C1', 'A1', 'admin', 1),
('C2', 'A2', 'zhangsan', 1),
('C3', 'A3', 'lisi', 1),
('C4', 'A4', 'wangwu', 1),
('C5', 'A5', 'zhaoliu', 1),
('C6', 'A6', 'liuzong', 1),
('W1', 'A1', 'wx_admin', 3),
('W2', 'A2', 'wx_zhangsan', 3),
('W3', 'A3', 'wx_lisi', 3),
('W4', 'A4', 'wx_wangwu', 3),
('W6', 'A6', 'wx_liuzong', 3);

-- cjgly and ywgly are the appraisal administrators' roles.
INSERT IGNORE INTO k_role (ROLE_ID, ROLE_CODE, ROLE_NAME) VALUES
('R1', 'cjgly', '超级管理员'),
('R2', 'ywgly', '业务管理员'),
('R3', 'ptyg', '普通员工');

INSERT IGNORE INTO k_role_user (ROLE_USER_ID, ROLE_ID, USER_ID, ORG_ID) VALUES
('RU1', 'R1', 'U1', '-1'),
('RU2', 'R3', 'U1', '-1'),
('RU3', 'R3', 'U2', '-1'),
('RU4', 'R3', 'U3', '-1'),
('RU5', 'R3', 'U4', '-1'),
('RU6', 'R3', 'U5', '-1'),
('RU7', 'R3', 'U6', '-1');

-- The portal menus under the root menu "2"; their codes are the ones userMenu.all offers.
INSERT IGNORE INTO k_menu (MENU_ID, PARENT_ID, MENU_CODE, MENU_NAME, ORDER_NUM) VALUES
('2', NULL, 'portal', '绩效门户', 1),
('M1', '2', 'jxjh', '绩效计划', 1),
('M2', '2', 'jxpg', '绩效评估', 2),
('M3', '2', 'jxfk', '绩效反馈', 3),
('M4', '2', 'jxss', '绩效申诉', 4),
('M5', '2', 'jxjg', '绩效结果', 5),
('M6', '2', 'wdjz', '我的奖章', 6);

INSERT IGNORE INTO k_role_menu (ROLE_MENU_ID, ROLE_ID, MENU_ID) VALUES
('RM1', 'R3', 'M1'),
('RM2', 'R3', 'M2'),
('RM3', 'R3', 'M3'),
('RM4', 'R3', 'M4'),
('RM5', 'R3', 'M5'),
('RM6', 'R3', 'M6');

-- Global configuration: scorer levels (up/same/down/self), score options, add/subtract caps, decimal
-- places of total scores, and the WeChat Work application.
INSERT IGNORE INTO jx_global_config (GLOBAL_CONFIG_ID, RULE_NAME, RULES_VALUE, RULE_CODE, ORDER_NUM) VALUES
('G1', 'uplevel1', '直接上级', 'upcode', 1),
('G2', 'level', '同级', 'samecode', 1),
('G3', 'dlevel1', '直接下级', 'downcode', 1),
('G4', 'oneself', '自评', 'oneself', 1),
('G5', '优秀', '100', 'score', 1),
('G6', '良好', '80', 'score', 2),
('G7', '合格', '60', 'score', 3),
('G8', 'add', '10', 'addsubtract', 1),
('G9', 'subtract', '10', 'addsubtract', 2),
('G10', 'fixed', '2', 'fixed', 1),
('G11', 'cpwx', 'corpId=wwjxcorp&agentId=1000002&secret=jxsecret&token=jxtoken&aesKey=jxaeskey', 'cpwx', 1);

-- One message definition per message code that the code sends; ${key} are the parameters its callers pass.
INSERT IGNORE INTO k_msg_object (MSG_OBJECT_CODE, MSG_OBJECT_NAME, CONTENT, URGENCY, ACTION_TYPE, ACTION_TARGET, SEND_WAYS) VALUES
('jhqd', '计划节点开始提醒', '${groupName}${time}${type}已开始，请及时处理。', 1, NULL, NULL, 'outer:wx:work'),
('jhbxjstx', '计划节点结束提醒', '${time}${type}将于${endTime}结束，请及时处理。', 1, NULL, NULL, 'outer:wx:work'),
('xxsjqd', '节点启动通知', '${time}${type}已启动，请于${endTime}前完成。', 1, NULL, NULL, 'outer:wx:work'),
('xxsjgb', '节点关闭通知', '${time}${type}已关闭。', 1, NULL, NULL, 'outer:wx:work'),
('jhsptx', '计划审批提醒', '${username}提交了${time}绩效计划，请审批。', 1, NULL, NULL, 'outer:wx:work'),
('jhxgtx', '计划修改提醒', '${username}修改了${time}绩效计划，请重新审批。', 1, NULL, NULL, 'outer:wx:work'),
('jhspgctx', '计划审批过程提醒', '${username}的${time}绩效计划待您审批。', 1, NULL, NULL, 'outer:wx:work'),
('jhspjg', '计划审批结果', '您的${time}绩效计划已审批通过。', 1, NULL, NULL, 'outer:wx:work'),
('jhbhtx', '计划驳回提醒', '您的${time}绩效计划被驳回，请修改后重新提交。', 1, NULL, NULL, 'outer:wx:work'),
('jxjgsp', '绩效结果审批', '${username}等${number}人的${time}绩效结果待您审批。', 1, NULL, NULL, 'outer:wx:work'),
('jxjgff', '绩效结果发布', '您的${time}绩效结果已发布，请查看。', 1, NULL, NULL, 'outer:wx:work'),
('jztx', '获奖通知', '${username}为您${time}的任务“${taskName}”颁发了奖章。', 1, NULL, NULL, 'outer:wx:work'),
('rwdztx', '任务点赞提醒', '${username}赞了您${time}的任务“${taskName}”。', 1, NULL, NULL, 'outer:wx:work'),
('rwgtxx', '任务沟通消息', '${username}就${time}的任务“${taskName}”与您沟通。', 1, NULL, NULL, 'outer:wx:work'),
('rwgz', '任务关注提醒', '${username}关注了您${time}的任务“${taskName}”。', 1, NULL, NULL, 'outer:wx:work'),
('rwjdgxtx', '任务进度更新提醒', '${username}更新了${time}任务“${taskName}”的进度。', 1, NULL, NULL, 'outer:wx:work'),
('rwrcjdtbtx', '任务进度填报提醒', '请填报${time}任务“${taskName}”的进度。', 1, NULL, NULL, 'outer:wx:work'),
('rwwcqjdtbtx', '任务到期进度填报提醒', '${time}任务“${taskName}”将于${endTime}到期，请填报进度。', 1, NULL, NULL, 'outer:wx:work'),
('rwztgb', '任务状态变更提醒', '${username}的${time}任务“${taskName}”已变为${state}。', 1, NULL, NULL, 'outer:wx:work'),
('xtfqsjsc', '数据上传提醒', '请于${endTime}前上传${time}的任务数据。', 1, NULL, NULL, 'outer:wx:work'),
('ygfqss', '员工申诉提醒', '${username}对${time}绩效结果发起了申诉，请处理。', 1, NULL, NULL, 'outer:wx:work'),
('sssl', '申诉受理通知', '您的申诉已于${time}受理。', 1, NULL, NULL, 'outer:wx:work'),
('sscljg', '申诉处理结果', '您于${time}提交的申诉已处理，请查看结果。', 1, NULL, NULL, 'outer:wx:work'),
('sscljgqr', '申诉处理结果确认', '${username}已于${time}确认申诉处理结果。', 1, NULL, NULL, 'outer:wx:work'),
('ygsdfk', '员工反馈提醒', '${username}给您发送了反馈，请查看。', 1, NULL, NULL, 'outer:wx:work'),
('ygfkqr', '反馈回复通知', '${username}已回复您的反馈，请确认。', 1, NULL, NULL, 'outer:wx:work'),
('jhtxcc', '计划提交催促', '请尽快提交${time}绩效计划。', 1, NULL, NULL, 'outer:wx:work'),
('jhspcc', '计划审批催促', '请尽快审批${time}绩效计划。', 1, NULL, NULL, 'outer:wx:work'),
('pgjdcc', '绩效评估催促', '请尽快完成${time}绩效评估。', 1, NULL, NULL, 'outer:wx:work'),
('jxjgspcc', '绩效结果审批催促', '请尽快审批${time}绩效结果。', 1, NULL, NULL, 'outer:wx:work'),
('jxjgqrcc', '绩效结果确认催促', '请尽快确认${time}绩效结果。', 1, NULL, NULL, 'outer:wx:work'),
('fkjdcc', '反馈进度催促', '请尽快完成${time}绩效反馈。', 1, NULL, NULL, 'outer:wx:work'),
('ygfkqrcc', '员工反馈确认催促', '请尽快确认${time}员工反馈。', 1, NULL, NULL, 'outer:wx:work');
