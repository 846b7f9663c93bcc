-- Bundled story content: src/main/assets/databases/evo_gfpp.db is made from this file by
-- build/make-content-db.sh. The tables are those that GirlfriendPlusDatabase_Impl creates and
-- validates (without room_master_table, so Room checks the schema on the first open).
PRAGMA user_version = 6;

CREATE TABLE IF NOT EXISTS `config` (`_id` INTEGER NOT NULL, `content_version` INTEGER, `last_update_check` INTEGER, PRIMARY KEY(`_id`));
CREATE TABLE IF NOT EXISTS `interactions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoney_character_id` TEXT, `conversation_id` TEXT, `interaction_id` TEXT, `sender` TEXT, `content` TEXT, `content_type` TEXT, `xp_gain` INTEGER, `npc_interaction_type` TEXT, `trigger_offset` TEXT, `trigger_range` TEXT, `next_interaction_id` TEXT, `multiple` INTEGER, `summary` TEXT);
CREATE TABLE IF NOT EXISTS `gifts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `quantity` INTEGER);
CREATE TABLE IF NOT EXISTS `pending_interactions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoney_character_id` TEXT, `interaction_id` TEXT, `fire_at` INTEGER);
CREATE TABLE IF NOT EXISTS `interaction_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sender` TEXT, `content` TEXT, `content_type` TEXT, `phoney_character_id` TEXT, `conversation_id` TEXT, `interaction_id` TEXT, `received_at` INTEGER, `was_read` INTEGER, `profile_pic_filename` TEXT, `npc_interaction_type` TEXT);
CREATE TABLE IF NOT EXISTS `phoney_characters` (`phoney_character_id` TEXT, `game_state` TEXT, `sku` TEXT, `profile_pic` TEXT, `bio` TEXT, `status` TEXT, `name` TEXT, `content_asset_path` TEXT, `content_url` TEXT, `md5` TEXT, `initial_conversation_id` TEXT, `language` TEXT, `initial_profile_pic_filename` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE IF NOT EXISTS `phoney_character_variables` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoney_character_id` TEXT, `name` TEXT, `type` TEXT, `value` TEXT);
CREATE TABLE IF NOT EXISTS `conversations` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoney_character_id` TEXT, `conversation_id` TEXT, `initial_interaction_id` TEXT, `next_conversation_id` TEXT, `xp_requirement` INTEGER, `unlock_after` TEXT);

INSERT INTO config (_id, content_version, last_update_check) VALUES (1, 6, NULL);

-- 1 and 4 share the sku chr_anna in English and German; 5 is hidden and never listed.
INSERT INTO phoney_characters (phoney_character_id, game_state, sku, profile_pic, bio, status, name, initial_conversation_id, language, initial_profile_pic_filename) VALUES
 ('1', 'UNLOCKED',  'chr_anna',  'anna_1.png',  'Anna likes hiking and old films.', 'Online', 'Anna',  'c1', 'en', 'anna_1.png'),
 ('2', 'CAN_TRIAL', 'chr_bella', 'bella_1.png', 'Bella plays the cello.',          'Online', 'Bella', 'c1', 'en', 'bella_1.png'),
 ('3', 'LOCKED',    'chr_clara', 'clara_1.png', 'Clara runs a small bakery.',      'Away',   'Clara', 'c1', 'en', 'clara_1.png'),
 ('4', 'UNLOCKED',  'chr_anna',  'anna_1.png',  'Anna wandert gern.',              'Online', 'Anna',  'c1', 'de', 'anna_1.png'),
 ('5', 'HIDDEN',    'chr_dora',  'dora_1.png',  'Not released yet.',               'Away',   'Dora',  'c1', 'en', 'dora_1.png');

-- Bella's first conversation is the trial; its last interaction leads into the second.
INSERT INTO conversations (phoney_character_id, conversation_id, initial_interaction_id, next_conversation_id) VALUES
 ('1', 'c1', 'a1', NULL),
 ('2', 'c1', 'b1', 'c2'),
 ('2', 'c2', 'b6', NULL),
 ('3', 'c1', 'k1', NULL),
 ('4', 'c1', 'g1', NULL);

INSERT INTO interactions (phoney_character_id, conversation_id, interaction_id, sender, content, content_type, xp_gain, npc_interaction_type, trigger_offset, trigger_range, next_interaction_id, multiple, summary) VALUES
 ('1', 'c1', 'a1',  'NPC',    'Hi [playername]! I''m Anna.', 'TEXT', NULL, 'MESSAGE', NULL, NULL, 'a2', NULL, NULL),
 ('1', 'c1', 'a2',  'NPC',    'Annie', NULL, NULL, 'UPDATE_NAME', NULL, NULL, 'a3', NULL, NULL),
 ('1', 'c1', 'a3',  'NPC',    'Out hiking', NULL, NULL, 'UPDATE_STATUS', NULL, NULL, 'a4', NULL, NULL),
 ('1', 'c1', 'a4',  'NPC',    'anna_2.png', NULL, NULL, 'UPDATE_PROFILE_PIC', NULL, NULL, 'a5', NULL, NULL),
 ('1', 'c1', 'a5',  'NPC',    '{"type":"integer","name":"score","value":1}', NULL, NULL, 'SET_VARIABLE', NULL, NULL, 'a6', NULL, NULL),
 ('1', 'c1', 'a6',  'PLAYER', 'p1, p2', 'IDS', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
 ('1', 'c1', 'p1',  'PLAYER', 'You look great!', 'TEXT', 10, NULL, NULL, NULL, 'a7', 0, 'Compliment'),
 ('1', 'c1', 'p2',  'PLAYER', 'Hmm, okay.', 'TEXT', 0, NULL, NULL, NULL, 'a8', 0, 'Shrug'),
 ('1', 'c1', 'a7',  'NPC',    '{"type":"bool","name":"liked","value":true}', NULL, NULL, 'SET_VARIABLE', NULL, NULL, 'a9', NULL, NULL),
 ('1', 'c1', 'a9',  'NPC',    '{"name":"score","value":2}', NULL, NULL, 'INCREMENT_INTEGER', NULL, NULL, 'a10', NULL, NULL),
 ('1', 'c1', 'a8',  'NPC',    '{"type":"bool","name":"liked","value":false}', NULL, NULL, 'SET_VARIABLE', NULL, NULL, 'a10', NULL, NULL),
 ('1', 'c1', 'a10', 'NPC',    '{"name":"liked","trueInteractionId":"a11","falseInteractionId":"a12"}', NULL, NULL, 'IF_BOOL', NULL, NULL, NULL, NULL, NULL),
 ('1', 'c1', 'a11', 'NPC',    'anna_photo.jpg', 'IMAGE', NULL, 'MESSAGE', NULL, NULL, 'a13', NULL, NULL),
 ('1', 'c1', 'a12', 'NPC',    'anna_voice.mp3', 'AUDIO', NULL, 'MESSAGE', '0:0:30', NULL, 'a13', NULL, NULL),
 ('1', 'c1', 'a13', 'NPC',    '{"predicate":"score >= 3","trueInteractionId":"a14","falseInteractionId":"a15"}', NULL, NULL, 'BRANCH_ON_INTEGER', NULL, NULL, NULL, NULL, NULL),
 ('1', 'c1', 'a14', 'NPC',    'anna_clip.mp4', 'VIDEO', NULL, 'MESSAGE', NULL, NULL, 'a15', NULL, NULL),
 ('1', 'c1', 'a15', 'NPC',    'Your score is ${score}, [playername]. Bye!', 'TEXT', NULL, 'MESSAGE', NULL, NULL, NULL, NULL, NULL),
 ('2', 'c1', 'b1',  'NPC',    'Hey, I''m Bella.', 'TEXT', NULL, 'MESSAGE', NULL, NULL, 'b2', NULL, NULL),
 ('2', 'c1', 'b2',  'PLAYER', 'b3, b4', 'IDS', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
 ('2', 'c1', 'b3',  'PLAYER', 'Hi Bella!', 'TEXT', 5, NULL, NULL, NULL, 'b5', 0, 'Greet'),
 ('2', 'c1', 'b4',  'PLAYER', 'Who are you?', 'TEXT', 0, NULL, NULL, NULL, 'b5', 0, 'Ask'),
 ('2', 'c1', 'b5',  'NPC',    'Want to hear me play?', 'TEXT', NULL, 'MESSAGE', NULL, NULL, 'b6', NULL, NULL),
 ('2', 'c2', 'b6',  'NPC',    'So glad you stayed!', 'TEXT', NULL, 'MESSAGE', NULL, NULL, 'b7', NULL, NULL),
 ('2', 'c2', 'b7',  'NPC',    'bella_cello.mp3', 'AUDIO', NULL, 'MESSAGE', NULL, NULL, NULL, NULL, NULL),
 ('3', 'c1', 'k1',  'NPC',    'Fresh bread is ready.', 'TEXT', NULL, 'MESSAGE', NULL, NULL, 'k2', NULL, NULL),
 ('3', 'c1', 'k2',  'NPC',    'Good night, [playername].', 'TEXT', NULL, 'MESSAGE', NULL, '21-2', NULL, NULL, NULL),
 ('4', 'c1', 'g1',  'NPC',    'Hallo [playername]! Ich bin Anna.', 'TEXT', NULL, 'MESSAGE', NULL, NULL, NULL, NULL, NULL);
