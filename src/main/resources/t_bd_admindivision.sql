CREATE TABLE IF NOT EXISTS t_bd_admindivision (fid BIGINT, fname VARCHAR(100), fenable CHAR(1), fiscity CHAR(1));
