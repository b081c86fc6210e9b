-- The game's database: users, offline messages, presents and the level table.
CREATE TABLE user (
    uid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    login VARCHAR(64) NOT NULL UNIQUE,
    password VARCHAR(512) NOT NULL DEFAULT '',
    email VARCHAR(128) NOT NULL DEFAULT '',
    name VARCHAR(128) NOT NULL DEFAULT '',
    photoUrl VARCHAR(512) NOT NULL DEFAULT '',
    gender VARCHAR(16) NOT NULL DEFAULT '',
    money_real INT NOT NULL DEFAULT 0,
    money_game INT NOT NULL DEFAULT 10000,
    money_earn INT NOT NULL DEFAULT 0,
    level INT NOT NULL DEFAULT 1,
    currentExp INT NOT NULL DEFAULT 0,
    expToLevel INT NOT NULL DEFAULT 0,
    energy INT NOT NULL DEFAULT 2,
    lastEnergyRegenTime BIGINT NOT NULL DEFAULT 0,
    winCount INT NOT NULL DEFAULT 0,
    drawCount INT NOT NULL DEFAULT 0,
    loseCount INT NOT NULL DEFAULT 0,
    leaveCount INT NOT NULL DEFAULT 0,
    gamesPlayed INT NOT NULL DEFAULT 0,
    vipBonusExpiredDate BIGINT NOT NULL DEFAULT 0,
    mafiaBonusExpiredDate BIGINT NOT NULL DEFAULT 0,
    bonusBonusExpiredDate BIGINT NOT NULL DEFAULT 0,
    dailyBonusLastReceivedDate BIGINT NOT NULL DEFAULT 0,
    dayLoginIn INT NOT NULL DEFAULT 0,
    lastVisitDate BIGINT NOT NULL DEFAULT 0,
    friendsList VARCHAR(4096) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE messages (
    uid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    date BIGINT NOT NULL,
    senderId INT NOT NULL,
    receiverId INT NOT NULL,
    message TEXT NOT NULL,
    readed INT NOT NULL DEFAULT 0,
    mark_delete INT NOT NULL DEFAULT 0,
    KEY receiver (receiverId),
    KEY sender (senderId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE users_presents (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    senderId INT NOT NULL,
    receiverId INT NOT NULL,
    presentId INT NOT NULL,
    KEY receiver (receiverId)
);

-- the shop's presents: ApplicationData.presentsTable is indexed by presentId, so ids run from 0
CREATE TABLE presents (
    presentId INT NOT NULL PRIMARY KEY,
    price INT NOT NULL
);
INSERT INTO presents (presentId, price) VALUES
    (0, 1), (1, 2), (2, 3), (3, 5), (4, 8), (5, 10), (6, 15), (7, 20);

-- the experience that each level needs to reach the next one
CREATE TABLE levels (
    level INT NOT NULL PRIMARY KEY,
    exp INT NOT NULL
);
INSERT INTO levels (level, exp) VALUES
    (1, 1000), (2, 2000), (3, 3500), (4, 5500), (5, 8000), (6, 11000), (7, 14500), (8, 18500),
    (9, 23000), (10, 28000), (11, 34000), (12, 41000), (13, 49000), (14, 58000), (15, 68000);
