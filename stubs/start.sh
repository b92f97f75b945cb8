#!/bin/bash
# Sostituto del server del produttore (stubs/): non fa parte del client.
# Avvia il server sostitutivo (e la sua istanza MariaDB) e stampa l'indirizzo da dare al client.
# Uso: stubs/start.sh [porta] [--fresh] [--datadir DIR] [--dbport N] [--versione V]
#   porta     porta HTTP su 127.0.0.1 (predefinita 8080)
#   --fresh   base dati nuova (cancella la directory dati)
#   --datadir directory della base dati (predefinita target/stubs-db)
#   --dbport  porta di MariaDB (predefinita: una libera)
#   --versione versione del client annunciata da /gps/.deploy/appversion.ini (predefinita: nessun file)
# Compila se serve (mvn test-compile, il server e' tra le sorgenti di test) e ricava il classpath
# delle librerie (mvn dependency:build-classpath).
set -e
cd "$(dirname "$0")/.."
if [ ! -f target/test-classes/stubs/Server.class ] || \
	[ -n "$(find src stubs/java pom.xml -newer target/test-classes/stubs/Server.class -print -quit)" ]; then
	mvn -q -DskipTests test-compile
fi
if [ ! -f target/stubs-classpath.txt ] || [ pom.xml -nt target/stubs-classpath.txt ]; then
	mvn -q dependency:build-classpath -Dmdep.outputFile=target/stubs-classpath.txt
fi
exec java -cp "target/test-classes:target/classes:$(cat target/stubs-classpath.txt)" stubs.Server "$@"
