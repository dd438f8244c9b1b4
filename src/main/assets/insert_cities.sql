-- Cities for the R1 customer's address (mjesta: _id, name, post).
INSERT INTO mjesta (_id, name, post) VALUES ('1', 'Zagreb', '10000');
INSERT INTO mjesta (_id, name, post) VALUES ('2', 'Split', '21000');
INSERT INTO mjesta (_id, name, post) VALUES ('3', 'Rijeka', '51000');
INSERT INTO mjesta (_id, name, post) VALUES ('4', 'Osijek', '31000');
INSERT INTO mjesta (_id, name, post) VALUES ('5', 'Zadar', '23000');
