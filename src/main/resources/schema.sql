CREATE TABLE bpm_inst (id VARCHAR(64) PRIMARY KEY, bpmn_inst_id VARCHAR(64), parent_inst_id VARCHAR(64),
	proc_def_id VARCHAR(64), proc_def_key VARCHAR(64), status VARCHAR(20), is_formal CHAR(1), is_forbidden INT,
	type_id VARCHAR(64));
CREATE TABLE bpm_inst_his AS SELECT * FROM bpm_inst WITH NO DATA;
CREATE TABLE bpm_oper_log (id VARCHAR(64) PRIMARY KEY, proc_inst_id VARCHAR(64), task_id VARCHAR(64),
	oper_type VARCHAR(20), content VARCHAR(500), create_by VARCHAR(64), create_time TIMESTAMP);
CREATE TABLE bpm_task (id VARCHAR(64) PRIMARY KEY, name VARCHAR(200), subject VARCHAR(500), node_id VARCHAR(64),
	proc_inst_id VARCHAR(64));
CREATE TABLE bpm_task_change (id VARCHAR(64) PRIMARY KEY, task_id VARCHAR(64), task_name VARCHAR(200),
	task_subject VARCHAR(500), node_id VARCHAR(64), proc_inst_id VARCHAR(64), owner_id VARCHAR(64),
	executor_id VARCHAR(64), change_type VARCHAR(20), status VARCHAR(20), comment VARCHAR(500),
	create_time TIMESTAMP, complete_time TIMESTAMP, cancel_time TIMESTAMP);
CREATE TABLE bpm_task_change_assign (id VARCHAR(64) PRIMARY KEY, task_change_id VARCHAR(64), type VARCHAR(20),
	executor VARCHAR(64));
CREATE TABLE bpm_approve (id VARCHAR(64) PRIMARY KEY, proc_inst_id VARCHAR(64));
CREATE TABLE bpm_task_assign (id VARCHAR(64) PRIMARY KEY, proc_inst_id VARCHAR(64));
CREATE TABLE bpm_task_sign (id VARCHAR(64) PRIMARY KEY, proc_inst_id VARCHAR(64));
CREATE TABLE act_ru_execution (id VARCHAR(64) PRIMARY KEY, proc_inst_id VARCHAR(64));
