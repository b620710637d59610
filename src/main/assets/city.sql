CREATE TABLE city (id INTEGER PRIMARY KEY, name TEXT NOT NULL, province TEXT NOT NULL);
INSERT INTO city (id, name, province) VALUES (1, '北京市', '北京市');
INSERT INTO city (id, name, province) VALUES (2, '上海市', '上海市');
INSERT INTO city (id, name, province) VALUES (3, '广州市', '广东省');
INSERT INTO city (id, name, province) VALUES (4, '深圳市', '广东省');
