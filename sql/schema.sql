-- ixlevan database schema (MariaDB/MySQL). Load into an empty database, then data.sql.
SET NAMES utf8mb4;

-- system

CREATE TABLE system_config (
  `key` VARCHAR(100) NOT NULL PRIMARY KEY,
  `value` TEXT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE system_locale (
  locale VARCHAR(10) NOT NULL,
  `key` VARCHAR(255) NOT NULL,
  `value` TEXT NOT NULL,
  PRIMARY KEY (locale, `key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE system_requesthandlers (
  id INT NOT NULL PRIMARY KEY,
  class VARCHAR(100) NOT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE system_chatcommands (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  class VARCHAR(100) NOT NULL,
  command VARCHAR(50) NOT NULL UNIQUE,
  description VARCHAR(255) NOT NULL DEFAULT '',
  required_right VARCHAR(50) NULL DEFAULT NULL,
  syntax VARCHAR(255) NULL DEFAULT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE system_rconcommands (
  command VARCHAR(50) NOT NULL PRIMARY KEY,
  class VARCHAR(100) NOT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE system_monitor (
  version VARCHAR(100) NOT NULL DEFAULT '',
  onlineusers INT NOT NULL DEFAULT 0,
  onlineusers_peak INT NOT NULL DEFAULT 0,
  roominstances INT NOT NULL DEFAULT 0,
  memusage BIGINT NOT NULL DEFAULT 0,
  dbconnections INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE system_ipblacklist (
  ip VARCHAR(45) NOT NULL PRIMARY KEY,
  timestamp DATETIME NULL DEFAULT NULL,
  info VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE system_actionlog (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  timestamp DATETIME NOT NULL,
  issuer_id INT NOT NULL DEFAULT 0,
  action VARCHAR(32) NOT NULL,
  target_id INT NOT NULL DEFAULT 0,
  message TEXT NOT NULL,
  KEY (target_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE system_wordfilter (
  word VARCHAR(100) NOT NULL PRIMARY KEY
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE external_texts (
  `key` VARCHAR(255) NOT NULL PRIMARY KEY,
  `value` TEXT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- access

CREATE TABLE roles (
  id INT NOT NULL PRIMARY KEY,
  name VARCHAR(50) NOT NULL,
  level INT NOT NULL DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE role_rights (
  role_id INT NOT NULL,
  `right` VARCHAR(50) NOT NULL,
  PRIMARY KEY (role_id, `right`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_rights (
  user_id INT NOT NULL,
  `right` VARCHAR(50) NOT NULL,
  PRIMARY KEY (user_id, `right`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_accesslog (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  ip VARCHAR(45) NOT NULL DEFAULT '',
  login DATETIME NOT NULL,
  logout DATETIME NULL DEFAULT NULL,
  KEY (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- users

CREATE TABLE users (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  username VARCHAR(50) NOT NULL UNIQUE,
  realname VARCHAR(100) NOT NULL DEFAULT '',
  role_id INT NOT NULL DEFAULT 1,
  registered DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  lastonline DATETIME NULL DEFAULT NULL,
  online TINYINT(1) NOT NULL DEFAULT 0,
  figure VARCHAR(255) NOT NULL DEFAULT '',
  gender CHAR(1) NOT NULL DEFAULT 'M',
  motto VARCHAR(100) NOT NULL DEFAULT '',
  credits INT NOT NULL DEFAULT 0,
  pixels INT NOT NULL DEFAULT 0,
  pearls INT NOT NULL DEFAULT 0,
  respect INT NOT NULL DEFAULT 0,
  respect_points INT NOT NULL DEFAULT 3,
  petrespect_points INT NOT NULL DEFAULT 3,
  achievement_score INT NOT NULL DEFAULT 0,
  homeroom_id INT NOT NULL DEFAULT 0,
  sound_volume INT NOT NULL DEFAULT 100,
  auth_ticket VARCHAR(128) NULL DEFAULT NULL,
  allow_local TINYINT(1) NOT NULL DEFAULT 0,
  im_blockrequests TINYINT(1) NOT NULL DEFAULT 0,
  bg_goals INT NOT NULL DEFAULT 0,
  bb_wins INT NOT NULL DEFAULT 0,
  bb_tiles INT NOT NULL DEFAULT 0,
  KEY (auth_ticket)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_tags (
  user_id INT NOT NULL,
  tag VARCHAR(50) NOT NULL,
  PRIMARY KEY (user_id, tag)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_wardrobe (
  user_id INT NOT NULL,
  slot INT NOT NULL,
  figure VARCHAR(255) NOT NULL DEFAULT '',
  gender CHAR(1) NOT NULL DEFAULT 'M',
  PRIMARY KEY (user_id, slot)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_ignores (
  user_id INT NOT NULL,
  ignore_id INT NOT NULL,
  PRIMARY KEY (user_id, ignore_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_transactions (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  timestamp DATETIME NOT NULL,
  description VARCHAR(255) NOT NULL DEFAULT '',
  amount INT NOT NULL DEFAULT 0,
  KEY (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_roomvisits (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  room_id INT NOT NULL,
  entry DATETIME NOT NULL,
  `exit` DATETIME NULL DEFAULT NULL,
  KEY (user_id, entry)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_favoriterooms (
  user_id INT NOT NULL,
  room_id INT NOT NULL,
  PRIMARY KEY (user_id, room_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_badges (
  user_id INT NOT NULL,
  badge VARCHAR(50) NOT NULL,
  slot TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (user_id, badge)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_effects (
  user_id INT NOT NULL,
  effect_id INT NOT NULL,
  total_duration INT NOT NULL DEFAULT 0,
  enabled TINYINT(1) NOT NULL DEFAULT 0,
  enabled_at DATETIME NULL DEFAULT NULL,
  KEY (user_id, effect_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE achievements (
  id INT NOT NULL,
  `group` VARCHAR(50) NOT NULL,
  category VARCHAR(50) NOT NULL DEFAULT '',
  level INT NOT NULL,
  required_progress INT NOT NULL DEFAULT 1,
  reward_pixels INT NOT NULL DEFAULT 0,
  reward_score INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id, level)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_achievements (
  user_id INT NOT NULL,
  `group` VARCHAR(50) NOT NULL,
  level INT NOT NULL DEFAULT 0,
  progress INT NOT NULL DEFAULT 0,
  PRIMARY KEY (user_id, `group`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE subscriptions (
  id VARCHAR(50) NOT NULL PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  price INT NOT NULL DEFAULT 0,
  specialrightslevel TINYINT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE subscription_rights (
  subscription_id VARCHAR(50) NOT NULL,
  `right` VARCHAR(50) NOT NULL,
  PRIMARY KEY (subscription_id, `right`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE subscription_badges (
  subscription_id VARCHAR(50) NOT NULL,
  badge VARCHAR(50) NOT NULL,
  PRIMARY KEY (subscription_id, badge)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_subscriptions (
  user_id INT NOT NULL,
  subscription_id VARCHAR(50) NOT NULL,
  activated_at DATETIME NOT NULL,
  expires_at DATETIME NOT NULL,
  PRIMARY KEY (user_id, subscription_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- messenger

CREATE TABLE user_imbuddies (
  user_id INT NOT NULL,
  user2_id INT NOT NULL,
  accepted TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (user_id, user2_id),
  KEY (user2_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_imlog (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  receiver_id INT NOT NULL,
  timestamp DATETIME NOT NULL,
  message TEXT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- catalog

CREATE TABLE catalog_pages (
  id INT NOT NULL PRIMARY KEY,
  parent_id INT NOT NULL DEFAULT -1,
  name VARCHAR(100) NOT NULL,
  required_right VARCHAR(50) NULL DEFAULT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 1,
  is_category TINYINT(1) NOT NULL DEFAULT 0,
  icon_color INT NOT NULL DEFAULT 1,
  icon_image INT NOT NULL DEFAULT 1,
  layout VARCHAR(50) NOT NULL DEFAULT 'default_3x3',
  headline_image VARCHAR(100) NOT NULL DEFAULT '',
  teaser_image VARCHAR(100) NOT NULL DEFAULT '',
  special_image VARCHAR(100) NOT NULL DEFAULT '',
  text1 VARCHAR(1000) NOT NULL DEFAULT '',
  text2 VARCHAR(1000) NOT NULL DEFAULT '',
  details VARCHAR(1000) NOT NULL DEFAULT '',
  teaser_text VARCHAR(1000) NOT NULL DEFAULT '',
  ordernum INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE catalog_products (
  id INT NOT NULL PRIMARY KEY,
  page_id INT NOT NULL,
  code VARCHAR(100) NOT NULL,
  definition_id INT NOT NULL,
  amount INT NOT NULL DEFAULT 1,
  cost_credits INT NOT NULL DEFAULT 0,
  cost_pixels INT NOT NULL DEFAULT 0,
  ordernum INT NOT NULL DEFAULT 0,
  KEY (page_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- recycler prizes: level 1 (common) to 5 (rarest)
CREATE TABLE recycler_prizes (
  level TINYINT NOT NULL,
  definition_id INT NOT NULL,
  PRIMARY KEY (level, definition_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE vouchers (
  code VARCHAR(32) NOT NULL PRIMARY KEY,
  type VARCHAR(16) NOT NULL DEFAULT 'credits',
  data VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_giftlog (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  receiver_id INT NOT NULL,
  `timestamp` DATETIME NOT NULL,
  product_id INT NOT NULL,
  note TEXT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- items (no `timestamp` column here or in itemdefinitions: the marketplace query names it unqualified)

CREATE TABLE itemdefinitions (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  sprite VARCHAR(100) NOT NULL,
  name VARCHAR(100) NOT NULL DEFAULT '',
  type CHAR(1) NOT NULL DEFAULT 'S',
  flags VARCHAR(20) NOT NULL DEFAULT '',
  length TINYINT NOT NULL DEFAULT 1,
  width TINYINT NOT NULL DEFAULT 1,
  height FLOAT NOT NULL DEFAULT 0,
  effect_id INT NOT NULL DEFAULT 0,
  behaviour VARCHAR(100) NOT NULL DEFAULT '',
  data VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE items (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  definition_id INT NOT NULL,
  owner_id INT NOT NULL DEFAULT 0,
  room_id INT NOT NULL DEFAULT 0,
  x INT NOT NULL DEFAULT 0,
  y INT NOT NULL DEFAULT 0,
  z DOUBLE NOT NULL DEFAULT 0,
  rotation TINYINT NOT NULL DEFAULT 0,
  wallposition VARCHAR(100) NOT NULL DEFAULT '',
  state TEXT NOT NULL DEFAULT '',
  data TEXT NOT NULL DEFAULT '',
  KEY (room_id),
  KEY (owner_id, room_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE marketplace_offers (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL DEFAULT 0,
  item_id INT NOT NULL,
  price INT NOT NULL,
  is_sold TINYINT(1) NOT NULL DEFAULT 0,
  timestamp DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  KEY (item_id),
  KEY (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pets, bots, music

CREATE TABLE pettypes (
  id INT NOT NULL PRIMARY KEY,
  sellable_breeds INT NOT NULL DEFAULT 0,
  can_swim TINYINT(1) NOT NULL DEFAULT 0,
  mount_height FLOAT NOT NULL DEFAULT 0,
  enabled TINYINT(1) NOT NULL DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pets (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(50) NOT NULL,
  type INT NOT NULL,
  breed TINYINT NOT NULL DEFAULT 0,
  color VARCHAR(10) NOT NULL DEFAULT '',
  experience INT NOT NULL DEFAULT 0,
  energy INT NOT NULL DEFAULT 100,
  nutrition INT NOT NULL DEFAULT 0,
  respect INT NOT NULL DEFAULT 0,
  owner_id INT NOT NULL,
  created_at DATETIME NOT NULL,
  room_id INT NOT NULL DEFAULT 0,
  x INT NOT NULL DEFAULT 0,
  y INT NOT NULL DEFAULT 0,
  z FLOAT NOT NULL DEFAULT 0,
  KEY (owner_id, room_id),
  KEY (room_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE bots (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  room_id INT NOT NULL,
  name VARCHAR(50) NOT NULL,
  figure VARCHAR(255) NOT NULL DEFAULT '',
  motto VARCHAR(100) NOT NULL DEFAULT '',
  x INT NOT NULL DEFAULT 0,
  y INT NOT NULL DEFAULT 0,
  KEY (room_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE songs (
  id INT NOT NULL PRIMARY KEY,
  artist VARCHAR(100) NOT NULL DEFAULT '',
  title VARCHAR(100) NOT NULL DEFAULT '',
  length INT NOT NULL DEFAULT 0,
  data TEXT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- navigator, rooms

CREATE TABLE navigator_categories (
  id INT NOT NULL PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  required_right VARCHAR(50) NULL DEFAULT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE navigator_frontpage (
  id INT NOT NULL PRIMARY KEY,
  parent_id INT NOT NULL DEFAULT 0,
  name VARCHAR(100) NOT NULL DEFAULT '',
  description VARCHAR(255) NOT NULL DEFAULT '',
  image_type VARCHAR(20) NOT NULL DEFAULT 'details',
  auto_expand TINYINT(1) NOT NULL DEFAULT 0,
  image_label VARCHAR(100) NOT NULL DEFAULT '',
  image_external VARCHAR(255) NOT NULL DEFAULT '',
  type VARCHAR(20) NOT NULL DEFAULT 'category',
  inner_id INT NOT NULL DEFAULT 0,
  enabled TINYINT(1) NOT NULL DEFAULT 1,
  ordernum INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- heightmap: rows separated by '|', one char a tile (digit = height, 'x' = closed), map[x][y]
CREATE TABLE room_models (
  name VARCHAR(50) NOT NULL PRIMARY KEY,
  door_x INT NOT NULL,
  door_y INT NOT NULL,
  door_z FLOAT NOT NULL DEFAULT 0,
  door_dir INT NOT NULL DEFAULT 2,
  heightmap TEXT NOT NULL,
  club_only TINYINT(1) NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- rooms: no column may share a name with a users column (navigator joins use bare names);
-- is_public 1 = public room, 0 = guest room; state 0 open, 1 doorbell, 2 password
CREATE TABLE rooms (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  owner_id INT NOT NULL DEFAULT 0,
  name VARCHAR(100) NOT NULL,
  description VARCHAR(255) NOT NULL DEFAULT '',
  model VARCHAR(50) NOT NULL,
  is_public TINYINT(1) NOT NULL DEFAULT 0,
  category_id INT NOT NULL DEFAULT 0,
  state TINYINT NOT NULL DEFAULT 0,
  password VARCHAR(50) NOT NULL DEFAULT '',
  users_now INT NOT NULL DEFAULT 0,
  users_max INT NOT NULL DEFAULT 25,
  rating INT NOT NULL DEFAULT 0,
  tag1 VARCHAR(50) NOT NULL DEFAULT '',
  tag2 VARCHAR(50) NOT NULL DEFAULT '',
  icon VARCHAR(500) NOT NULL DEFAULT '',
  allow_pets TINYINT(1) NOT NULL DEFAULT 1,
  allow_pets_eat TINYINT(1) NOT NULL DEFAULT 0,
  allow_walkthrough TINYINT(1) NOT NULL DEFAULT 0,
  hide_walls TINYINT(1) NOT NULL DEFAULT 0,
  wall_thickness INT NOT NULL DEFAULT 0,
  floor_thickness INT NOT NULL DEFAULT 0,
  wallpaper VARCHAR(20) NOT NULL DEFAULT '',
  floor VARCHAR(20) NOT NULL DEFAULT '',
  landscape VARCHAR(20) NOT NULL DEFAULT '',
  all_kicking TINYINT(1) NOT NULL DEFAULT 0,
  all_rights TINYINT(1) NOT NULL DEFAULT 0,
  KEY (owner_id),
  KEY (category_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE room_rights (
  room_id INT NOT NULL,
  user_id INT NOT NULL,
  PRIMARY KEY (room_id, user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- help (FAQ)

CREATE TABLE help_categories (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE help_topics (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  category_id INT NOT NULL,
  title VARCHAR(255) NOT NULL,
  body TEXT NOT NULL,
  important TINYINT(1) NOT NULL DEFAULT 0,
  known_issue TINYINT(1) NOT NULL DEFAULT 0,
  KEY (category_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- moderation, chat log

CREATE TABLE moderation_tickets (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  priority INT NOT NULL DEFAULT 1,
  type INT NOT NULL DEFAULT 0,
  status TINYINT NOT NULL DEFAULT 0,
  user_id INT NOT NULL,
  reported_id INT NOT NULL DEFAULT 0,
  picker_id INT NOT NULL DEFAULT 0,
  room_id INT NOT NULL DEFAULT 0,
  room_name VARCHAR(100) NOT NULL DEFAULT '',
  message TEXT NOT NULL,
  timestamp DATETIME NOT NULL,
  lastupdate DATETIME NULL DEFAULT NULL,
  KEY (status),
  KEY (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE moderation_bans (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL DEFAULT 0,
  ip VARCHAR(45) NULL DEFAULT NULL,
  message TEXT NOT NULL,
  expires_at DATETIME NOT NULL,
  issued_at DATETIME NOT NULL,
  issued_by INT NOT NULL DEFAULT 0,
  extra_info TEXT NULL,
  KEY (user_id),
  KEY (ip)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE moderation_presets (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(10) NOT NULL,
  message TEXT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE moderation_preset_action_categories (
  id INT NOT NULL PRIMARY KEY,
  name VARCHAR(100) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE moderation_preset_action_messages (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  parent_id INT NOT NULL,
  name VARCHAR(100) NOT NULL,
  message TEXT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- receiver_id 0 = said in the room; otherwise a whisper to that user
CREATE TABLE chatlog (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  room_id INT NOT NULL DEFAULT 0,
  receiver_id INT NOT NULL DEFAULT 0,
  message TEXT NOT NULL,
  timestamp DATETIME NOT NULL,
  KEY (room_id, timestamp),
  KEY (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
