#!/usr/bin/env bash
# Runs a command with the stub server (stubs/server/StubServer.java) listening on STUB_PORT (default 18089, the
# port the pom gives the app as its HTTP proxy), and stops the server afterwards.
# Usage, from the repository root: bash stubs/server/with-server.sh mvn -B test
port=${STUB_PORT:-18089}
java stubs/server/StubServer.java "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 100); do
	(echo > /dev/tcp/127.0.0.1/"$port") 2>/dev/null && break
	sleep 0.2
done
"$@"
