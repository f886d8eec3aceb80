# Lays out the work folder of the stand-ins and sets the environment they and the console need.
# Sourced by start.sh and the tests: VCDBA_ROOT is the checkout, INSTALL the install folder.
# VCDBA_WORK (default ~/.vcdba-work) keeps all stand-in state; nothing is written in the checkout.
VCDBA_ROOT=${VCDBA_ROOT:-$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)}
INSTALL=${INSTALL:-$VCDBA_ROOT/dist/target/install}
export VCDBA_WORK=${VCDBA_WORK:-$HOME/.vcdba-work}
export PATH="$VCDBA_ROOT/stubs/bin:$PATH"
export USERDOMAIN=${USERDOMAIN:-RMDOMAIN}
export COMPUTERNAME=${COMPUTERNAME:-$(hostname | tr a-z A-Z)}
mkdir -p "$VCDBA_WORK"
if [ ! -f "$VCDBA_WORK/registry.txt" ]; then
	sed -e "s|@WORK@|$VCDBA_WORK|g" -e "s|@INSTALL@|$INSTALL|g" -e "s|@USER@|$(id -un)|g" \
		"$VCDBA_ROOT/stubs/registry.txt" > "$VCDBA_WORK/registry.txt"
fi
# The database command line's store (stubs/bin/rmsql.exe), from stubs/seed/rmsql: the plug-in names
# its files with '\', so each '/' of the seed's paths below Data becomes a '\' of the file name.
if [ ! -d "$VCDBA_WORK/rmsql" ]; then
	mkdir -p "$VCDBA_WORK/rmsql"
	(cd "$VCDBA_ROOT/stubs/seed/rmsql" && find Data -type f) | while read -r f; do
		cp "$VCDBA_ROOT/stubs/seed/rmsql/$f" "$VCDBA_WORK/rmsql/${f//\//\\}"
	done
fi
# The Exchange stand-ins' store and the backup repository files the plug-in reads (RepPath is
# $VCDBA_WORK/exchange/; the plug-in's '\' separators are literal characters of the file names).
if [ ! -f "$VCDBA_WORK/exchange-store.xml" ]; then
	mkdir -p "$VCDBA_WORK/exchange/log"
	cp "$VCDBA_ROOT/stubs/exchange/seed/exchange-store.xml" "$VCDBA_WORK/"
	for f in "$VCDBA_ROOT"/stubs/exchange/seed/Repository*/*; do
		d=${f%/*}
		cp "$f" "$VCDBA_WORK/exchange/\\${d##*/}\\${f##*/}_ExBackupRepository.xml"
	done
	# The plug-in's Help entries open these pages of its InstallPath (the work folder).
	cp "$VCDBA_ROOT/stubs/exchange/seed/Events.htm" "$VCDBA_WORK/exchange/"
	cp "$VCDBA_ROOT/stubs/exchange/seed/helpstart.htm" "$VCDBA_WORK/exchange/webhelp\\content\\helpstart.htm"
fi
# The console's own setting: the schtasks path of the task scheduler, as the Windows API path
# loads no library here.
props="$HOME/vcdbaConsole.properties"
grep -q '^vcdba.taskManager.useWindowsApi=' "$props" 2>/dev/null ||
	echo 'vcdba.taskManager.useWindowsApi=false' >> "$props"
# Pages opened through java.awt.Desktop (GIO) go to the recording stand-in stubs/bin/xdg-open.
export XDG_DATA_DIRS="$VCDBA_ROOT/stubs/xdg:${XDG_DATA_DIRS:-/usr/local/share:/usr/share}"
