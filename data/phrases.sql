-- The phrase data: sqlite3 src/main/assets/test_minnano_vi.db < data/phrases.sql
PRAGMA user_version = 1;
CREATE TABLE phrases (rowid INTEGER PRIMARY KEY, idphrases INTEGER, english TEXT NOT NULL, vietnamese TEXT NOT NULL,
  pathaudio TEXT NOT NULL, favorite TEXT NOT NULL, catalog TEXT NOT NULL, tag TEXT NOT NULL, unsignvietnamese TEXT NOT NULL);
INSERT INTO phrases (idphrases, english, vietnamese, pathaudio, favorite, catalog, tag, unsignvietnamese) VALUES
(1, 'Hello!', 'Xin chào!', 'audio/1.wav', '0', 'Chào hỏi', 'chaohoi', 'Xin chao!'),
(2, 'How are you?', 'Bạn có khỏe không?', 'audio/2.wav', '0', 'Chào hỏi', 'chaohoi', 'Ban co khoe khong?'),
(3, 'Nice to meet you.', 'Rất vui được gặp bạn.', 'audio/3.wav', '0', 'Chào hỏi', 'chaohoi', 'Rat vui duoc gap ban.'),
(4, 'Good morning!', 'Chào buổi sáng!', 'audio/4.wav', '0', 'Chào hỏi', 'chaohoi', 'Chao buoi sang!'),
(5, 'See you later.', 'Hẹn gặp lại.', 'audio/5.wav', '0', 'Chào hỏi', 'chaohoi', 'Hen gap lai.'),
(6, 'Thank you very much.', 'Cảm ơn bạn rất nhiều.', 'audio/6.wav', '0', 'Cảm ơn và xin lỗi', 'camonvaxinloi', 'Cam on ban rat nhieu.'),
(7, 'You''re welcome.', 'Không có gì.', 'audio/7.wav', '0', 'Cảm ơn và xin lỗi', 'camonvaxinloi', 'Khong co gi.'),
(8, 'I''m sorry.', 'Tôi xin lỗi.', 'audio/8.wav', '0', 'Cảm ơn và xin lỗi', 'camonvaxinloi', 'Toi xin loi.'),
(9, 'Excuse me.', 'Xin lỗi (khi làm phiền).', 'audio/9.wav', '0', 'Cảm ơn và xin lỗi', 'camonvaxinloi', 'Xin loi (khi lam phien).'),
(10, 'Never mind.', 'Không sao đâu.', 'audio/10.wav', '0', 'Cảm ơn và xin lỗi', 'camonvaxinloi', 'Khong sao dau.'),
(11, 'How much is this?', 'Cái này giá bao nhiêu?', 'audio/11.wav', '0', 'Mua sắm', 'muasam', 'Cai nay gia bao nhieu?'),
(12, 'Can I try it on?', 'Tôi có thể thử không?', 'audio/12.wav', '0', 'Mua sắm', 'muasam', 'Toi co the thu khong?'),
(13, 'It''s too expensive.', 'Đắt quá.', 'audio/13.wav', '0', 'Mua sắm', 'muasam', 'Dat qua.'),
(14, 'I''ll take it.', 'Tôi sẽ lấy cái này.', 'audio/14.wav', '0', 'Mua sắm', 'muasam', 'Toi se lay cai nay.'),
(15, 'Do you have a smaller size?', 'Bạn có cỡ nhỏ hơn không?', 'audio/15.wav', '0', 'Mua sắm', 'muasam', 'Ban co co nho hon khong?'),
(16, 'Where is the station?', 'Nhà ga ở đâu?', 'audio/16.wav', '0', 'Hỏi đường', 'hoiduong', 'Nha ga o dau?'),
(17, 'Turn left.', 'Rẽ trái.', 'audio/17.wav', '0', 'Hỏi đường', 'hoiduong', 'Re trai.'),
(18, 'Go straight ahead.', 'Đi thẳng.', 'audio/18.wav', '0', 'Hỏi đường', 'hoiduong', 'Di thang.'),
(19, 'Is it far from here?', 'Có xa đây không?', 'audio/19.wav', '0', 'Hỏi đường', 'hoiduong', 'Co xa day khong?'),
(20, 'I''m lost.', 'Tôi bị lạc đường.', 'audio/20.wav', '0', 'Hỏi đường', 'hoiduong', 'Toi bi lac duong.');
