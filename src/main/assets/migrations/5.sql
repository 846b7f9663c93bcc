CREATE TABLE IF NOT EXISTS `config` (`_id` INTEGER NOT NULL, `content_version` INTEGER, `last_update_check` INTEGER, PRIMARY KEY(`_id`))
