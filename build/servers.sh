#!/usr/bin/env bash
# Starts the loopback servers that runs and tests use: Debian's OpenSSH server on 127.0.0.1:2222
# (user tunneltest, password tunneltest; and the built-in account that the shipped server logs in
# with, YOUR_SSH_USERNAME / YOUR_SSH_PASSWORD) and tinyproxy, an HTTP proxy, on 127.0.0.1:8888.
# Idempotent: a server already listening is left alone. Needs root (it adds the users).
set -euo pipefail
dir=/tmp/sshtunnel-servers
mkdir -p "$dir" /run/sshd
for account in tunneltest:tunneltest YOUR_SSH_USERNAME:YOUR_SSH_PASSWORD; do
  id "${account%%:*}" >/dev/null 2>&1 || useradd --badname -m -s /bin/sh "${account%%:*}"
  echo "$account" | chpasswd
done
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if ! listening 2222; then
  [ -f "$dir/host_ed25519" ] || ssh-keygen -q -t ed25519 -N '' -f "$dir/host_ed25519"
  cat > "$dir/sshd_config" <<CONF
ListenAddress 127.0.0.1
Port 2222
HostKey $dir/host_ed25519
PidFile $dir/sshd.pid
PasswordAuthentication yes
KbdInteractiveAuthentication no
UsePAM yes
AllowTcpForwarding yes
CONF
  /usr/sbin/sshd -f "$dir/sshd_config"
fi
if ! listening 8888; then
  cat > "$dir/tinyproxy.conf" <<CONF
Port 8888
Listen 127.0.0.1
Timeout 600
PidFile "$dir/tinyproxy.pid"
LogFile "$dir/tinyproxy.log"
LogLevel Info
Allow 127.0.0.1
ConnectPort 2222
CONF
  tinyproxy -c "$dir/tinyproxy.conf"
fi
for p in 2222 8888; do
  for _ in $(seq 50); do listening $p && break; sleep 0.1; done
  listening $p || { echo "server on port $p did not start" >&2; exit 1; }
done
