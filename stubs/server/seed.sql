-- Stand-in seed data: one company (code 4711), three work points, three workers, one administrator.
INSERT INTO VERZIA (VERZIA) VALUES (11);
INSERT INTO BODY_PRIHLASENIA (KODFIRMY, POPIS, lat, lng) VALUES
    ('4711', '1', 48.14816, 17.10674),
    ('4711', '2', 48.15590, 17.13550),
    ('4711', '3', 48.71640, 21.26110);
INSERT INTO ROZDELENIE (KODFIRMY, KODPRACOVNIK, poslednybod, POZNAMKA, Priezvisko, Meno, TITUL) VALUES
    ('4711', '1111', '1', NULL, 'Novák', 'Ján', 'Ing.'),
    ('4711', '2222', '2', 'ranná zmena', 'Kováčová', 'Mária', NULL),
    ('4711', '3333', '3', NULL, 'Horváth', 'Peter', NULL);
INSERT INTO EVID_ROLE (KODFIRMY, KODPRACOVNIK, ROLE) VALUES ('4711', '9999', 'administrator'), ('4711', '1111', 'pracovnik');
INSERT INTO POHYBY (KODFIRMY, KODPRACOVNIK, POHYB, CAS, LATLNG, BODPRACE) VALUES
    ('4711', '2222', '1', '2026-01-05 07:00:00', '48.1559;17.1355', 2);
