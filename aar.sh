#!/bin/bash
# Fetches the Android libraries (AARs unless marked jar; not their POMs' dependencies, which name AARs
# as jars), unpacks their classes (Robolectric's androidx.test monitor into test-classes), then runs
# aapt once for R (target/r) and target/resources.ap_.
set -e
mkdir -p target && cd target
libs="
androidx.activity:activity:1.0.0
androidx.annotation:annotation-experimental:1.0.0
androidx.appcompat:appcompat:1.2.0
androidx.appcompat:appcompat-resources:1.2.0
androidx.arch.core:core-runtime:2.0.0
androidx.cardview:cardview:1.0.0
androidx.coordinatorlayout:coordinatorlayout:1.1.0
androidx.core:core:1.3.0
androidx.cursoradapter:cursoradapter:1.0.0
androidx.customview:customview:1.0.0
androidx.drawerlayout:drawerlayout:1.0.0
androidx.exifinterface:exifinterface:1.3.2
androidx.fragment:fragment:1.1.0
androidx.interpolator:interpolator:1.0.0
androidx.lifecycle:lifecycle-livedata:2.0.0
androidx.lifecycle:lifecycle-livedata-core:2.0.0
androidx.lifecycle:lifecycle-runtime:2.1.0
androidx.lifecycle:lifecycle-viewmodel:2.1.0
androidx.loader:loader:1.0.0
androidx.recyclerview:recyclerview:1.1.0
androidx.savedstate:savedstate:1.0.0
androidx.transition:transition:1.2.0
androidx.vectordrawable:vectordrawable:1.1.0
androidx.vectordrawable:vectordrawable-animated:1.1.0
androidx.versionedparcelable:versionedparcelable:1.1.0
androidx.viewpager:viewpager:1.0.0
androidx.viewpager2:viewpager2:1.0.0
com.github.bumptech.glide:gifdecoder:4.12.0
com.github.bumptech.glide:glide:4.12.0
com.google.android.material:material:1.2.1
androidx.arch.core:core-common:2.1.0:jar
androidx.collection:collection:1.1.0:jar
androidx.lifecycle:lifecycle-common:2.1.0:jar
com.github.bumptech.glide:annotations:4.12.0:jar
com.github.bumptech.glide:disklrucache:4.12.0:jar
androidx.test:monitor:1.8.0"
if [ ! -d aar ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>libs</artifactId><version>1</version><build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration><outputDirectory>aar</outputDirectory><artifactItems>'
    for lib in $libs; do
      IFS=: read group artifact version type <<< "$lib"
      echo "<artifactItem><groupId>$group</groupId><artifactId>$artifact</artifactId><version>$version</version><type>${type:-aar}</type></artifactItem>"
    done
    echo '</artifactItems></configuration></plugin></plugins></build></project>'; } > libs.xml
  mvn -q -f libs.xml dependency:copy
fi
mkdir -p classes test-classes r x
res=() pkgs=()
for f in aar/*.jar; do unzip -qo "$f" -d classes; done
for f in aar/*.aar; do
  d=x/$(basename "$f" .aar)
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  case $d in */monitor-*) unzip -qo "$d/classes.jar" -d test-classes; continue ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -J r --extra-packages "$extra" -F resources.ap_
