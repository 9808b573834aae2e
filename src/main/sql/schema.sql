-- Esquema de la base de datos nagiosadm (MariaDB).
-- Los indicadores se guardan como texto '0'/'1'. Las tablas de atributos y de miembros
-- se borran en cascada con su padre, porque los DAO solo borran la fila del padre.

CREATE TABLE na_admins (
  nif VARCHAR(9) NOT NULL PRIMARY KEY,
  nombre VARCHAR(255) NOT NULL,
  password VARCHAR(255) NOT NULL,
  estado CHAR(1) NOT NULL DEFAULT '0',
  fecude VARCHAR(64) NOT NULL DEFAULT '',
  email VARCHAR(255) NOT NULL DEFAULT '',
  admin CHAR(1) NOT NULL DEFAULT '0'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_platforms (
  platform VARCHAR(255) NOT NULL PRIMARY KEY
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_commands (
  commname VARCHAR(255) NOT NULL PRIMARY KEY,
  commline VARCHAR(2048) NOT NULL,
  notifica CHAR(1) NOT NULL DEFAULT '0'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_timeperds (
  timename VARCHAR(255) NOT NULL PRIMARY KEY,
  alias VARCHAR(255) NOT NULL DEFAULT '',
  monday VARCHAR(255) NOT NULL DEFAULT '',
  tuesday VARCHAR(255) NOT NULL DEFAULT '',
  wednesday VARCHAR(255) NOT NULL DEFAULT '',
  thursday VARCHAR(255) NOT NULL DEFAULT '',
  friday VARCHAR(255) NOT NULL DEFAULT '',
  saturday VARCHAR(255) NOT NULL DEFAULT '',
  sunday VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Secuencias: una sola fila cada una, para construir los ids cont_N, host_N y srv_N.
CREATE TABLE na_contseq (id INT NOT NULL) ENGINE=InnoDB;
CREATE TABLE na_hostseq (id INT NOT NULL) ENGINE=InnoDB;
CREATE TABLE na_srvseq (id INT NOT NULL) ENGINE=InnoDB;
INSERT INTO na_contseq (id) VALUES (0);
INSERT INTO na_hostseq (id) VALUES (0);
INSERT INTO na_srvseq (id) VALUES (0);

-- Contactos y plantillas de contacto (las plantillas tienen name <> '').
CREATE TABLE na_contacts (
  id_contact VARCHAR(64) NOT NULL PRIMARY KEY,
  template VARCHAR(255) NOT NULL DEFAULT '',
  contname VARCHAR(255) NOT NULL DEFAULT '',
  alias VARCHAR(255) NOT NULL DEFAULT '',
  platform VARCHAR(255) NOT NULL DEFAULT '',
  name VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_contattrs (
  id_contact VARCHAR(64) NOT NULL,
  typename VARCHAR(64) NOT NULL,
  value VARCHAR(2048) NOT NULL DEFAULT '',
  ovrd CHAR(1) NOT NULL DEFAULT '0',
  FOREIGN KEY (id_contact) REFERENCES na_contacts (id_contact) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Hosts y plantillas de host.
CREATE TABLE na_hosts (
  id_host VARCHAR(64) NOT NULL PRIMARY KEY,
  hostname VARCHAR(255) NOT NULL DEFAULT '',
  alias VARCHAR(255) NOT NULL DEFAULT '',
  addrs VARCHAR(255) NOT NULL DEFAULT '',
  template VARCHAR(255) NOT NULL DEFAULT '',
  platform VARCHAR(255) NOT NULL DEFAULT '',
  name VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_hostsattrs (
  id_host VARCHAR(64) NOT NULL,
  typename VARCHAR(64) NOT NULL,
  value VARCHAR(2048) NOT NULL DEFAULT '',
  ovrd CHAR(1) NOT NULL DEFAULT '0',
  FOREIGN KEY (id_host) REFERENCES na_hosts (id_host) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_hostgrps (
  hostgrp VARCHAR(255) NOT NULL PRIMARY KEY,
  alias VARCHAR(255) NOT NULL DEFAULT '',
  platform VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_hgmembers (
  hostgrp VARCHAR(255) NOT NULL,
  id_host VARCHAR(64) NOT NULL,
  PRIMARY KEY (hostgrp, id_host),
  FOREIGN KEY (hostgrp) REFERENCES na_hostgrps (hostgrp) ON DELETE CASCADE,
  FOREIGN KEY (id_host) REFERENCES na_hosts (id_host) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Servicios y plantillas de servicio.
CREATE TABLE na_services (
  id_srv VARCHAR(64) NOT NULL PRIMARY KEY,
  descr VARCHAR(255) NOT NULL DEFAULT '',
  template VARCHAR(255) NOT NULL DEFAULT '',
  hostname VARCHAR(255) NOT NULL DEFAULT '',
  platform VARCHAR(255) NOT NULL DEFAULT '',
  name VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_srvattrs (
  id_srv VARCHAR(64) NOT NULL,
  typename VARCHAR(64) NOT NULL,
  value VARCHAR(2048) NOT NULL DEFAULT '',
  ovrd CHAR(1) NOT NULL DEFAULT '0',
  FOREIGN KEY (id_srv) REFERENCES na_services (id_srv) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_srvgrps (
  sgname VARCHAR(255) NOT NULL PRIMARY KEY,
  alias VARCHAR(255) NOT NULL DEFAULT '',
  platform VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_sgmembers (
  sgname VARCHAR(255) NOT NULL,
  id_srv VARCHAR(64) NOT NULL,
  PRIMARY KEY (sgname, id_srv),
  FOREIGN KEY (sgname) REFERENCES na_srvgrps (sgname) ON DELETE CASCADE,
  FOREIGN KEY (id_srv) REFERENCES na_services (id_srv) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Grupos de contactos: sus miembros son ids de contacto (cont_N).
CREATE TABLE na_contgrps (
  cgname VARCHAR(255) NOT NULL PRIMARY KEY,
  alias VARCHAR(255) NOT NULL DEFAULT '',
  platform VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE na_cgmembers (
  cgname VARCHAR(255) NOT NULL,
  id_contact VARCHAR(64) NOT NULL,
  PRIMARY KEY (cgname, id_contact),
  FOREIGN KEY (cgname) REFERENCES na_contgrps (cgname) ON DELETE CASCADE,
  FOREIGN KEY (id_contact) REFERENCES na_contacts (id_contact) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
