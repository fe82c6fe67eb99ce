#!/bin/sh
# Run by Maven at generate-sources, in target/: unpacks the main AARs' classes into classes/ and
# the test-only AARs' classes into test-aar-classes/, then makes R and resources.ap_ with aapt.
set -e
rm -rf aar-unpacked
mkdir -p classes test-aar-classes generated-sources/r aar-unpacked
res=""
pkgs=""
for aar in aar/main/*.aar aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar-unpacked/$name
    case "$aar" in
        aar/test/*) [ -e "aar/main/$name.aar" ] && continue; out=test-aar-classes ;;
        *) out=classes ;;
    esac
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$out" = classes ] && [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
        pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$pkgs" -F resources.ap_
