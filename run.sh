#!/usr/bin/env bash
# Prepara lo que el programa necesita (MariaDB, Nagios, directorios) y después:
#   ./run.sh start   arranca el programa en http://localhost:8080/nagiosadm/
#   ./run.sh test    compila y pasa las pruebas (base de datos nagiosadm_test, nueva en cada pasada)
set -euo pipefail
cd "$(dirname "$0")"
BASE=/var/lib/nagiosadm
TESTDB=${TESTDB:-nagiosadm_test}

# Crea la base de datos $1 con el esquema si no existe, y da acceso al usuario de la aplicación.
base_de_datos() {
	if ! mysql -e "USE $1" 2>/dev/null; then
		mysql -e "CREATE DATABASE $1 CHARACTER SET utf8mb4"
		mysql "$1" < src/main/sql/schema.sql
	fi
	mysql -e "CREATE USER IF NOT EXISTS 'nagiosadm'@'localhost' IDENTIFIED BY 'nagiosadm';
		GRANT ALL ON $1.* TO 'nagiosadm'@'localhost'"
}

prepara() {
	if ! command -v mariadbd >/dev/null || [ ! -x /usr/sbin/nagios4 ]; then
		apt-get update -q
		DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server nagios4-core
	fi
	if ! mysqladmin ping --silent 2>/dev/null; then
		service mariadb start || (mysqld_safe >/dev/null 2>&1 &)
		for _ in $(seq 60); do mysqladmin ping --silent 2>/dev/null && break; sleep 1; done
	fi
	mkdir -p "$BASE/cfg" "$BASE/save" "$BASE/checkresults"
	# nagios4 -v pasa al usuario nagios, que debe poder escribir en check_result_path
	chown nagios "$BASE/checkresults"
	cp src/main/nagios/nagios.cfg "$BASE/nagios.cfg"
}

case "${1:-}" in
	start)
		prepara
		base_de_datos nagiosadm
		exec mvn -B jetty:run
		;;
	test)
		prepara
		mysql -e "DROP DATABASE IF EXISTS $TESTDB"
		base_de_datos "$TESTDB"
		exec mvn -B verify -DmysqlURL="jdbc:mariadb://localhost:3306/$TESTDB"
		;;
	*)
		echo "Uso: $0 start|test" >&2
		exit 2
		;;
esac
