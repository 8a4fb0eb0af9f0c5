/*
 * Holds one installed app's row: three required strings, a size and two times as longs, a version
 * code and a system flag, all final and set once in the constructor. equals, hashCode and toString
 * cover all eight fields, so two entries built from the same row compare equal and hash alike.
 */
package com.garvovan.data.db;

import kotlin.jvm.internal.Intrinsics;

public final class AppEntry {

    public AppEntry(String appName,
                    String packageName,
                    String versionNumber,
                    long appSize,
                    long firstInstalledTime,
                    long lastUpdateTime,
                    int versionCode,
                    boolean isSystemApp) {
        // Throws before any field is set if a string is null, so the three string fields are never
        // null.
        Intrinsics.checkParameterIsNotNull(appName, "appName");
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(versionNumber, "versionNumber");
        this.appName = appName;
        this.packageName = packageName;
        this.versionNumber = versionNumber;
        this.appSize = appSize;
        this.firstInstalledTime = firstInstalledTime;
        this.lastUpdateTime = lastUpdateTime;
        this.versionCode = versionCode;
        this.isSystemApp = isSystemApp;
    }

    private final String appName;

    private final String packageName;

    private final String versionNumber;

    private final long appSize;

    private final long firstInstalledTime;

    private final long lastUpdateTime;

    private final int versionCode;

    private final boolean isSystemApp;

    public final String getAppName() {
        return appName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getVersionNumber() {
        return versionNumber;
    }

    public final long getAppSize() {
        return appSize;
    }

    public final long getFirstInstalledTime() {
        return firstInstalledTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AppEntry) {
                AppEntry other = (AppEntry) o;
                // Every field must match, so entries that differ only in lastUpdateTime are not
                // equal.
                if (Intrinsics.areEqual((Object) appName, (Object) other.appName)
                        && Intrinsics.areEqual((Object) packageName, (Object) other.packageName)
                        && Intrinsics.areEqual((Object) versionNumber, (Object) other.versionNumber)
                        && appSize == other.appSize
                        && firstInstalledTime == other.firstInstalledTime
                        && lastUpdateTime == other.lastUpdateTime
                        && versionCode == other.versionCode
                        && isSystemApp == other.isSystemApp) {
                    return true;
                }
            }
            // Null and objects that are not AppEntry end up here.
            return false;
        }
        return true;
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final boolean isSystemApp() {
        return isSystemApp;
    }

    @Override
    public int hashCode() {
        // Each field folds into the running total as result * 31 + fieldHash; the null checks
        // would give 0, but the constructor already keeps the strings non-null.
        int result = appName != null ? appName.hashCode() : 0;
        result = result * 31 + (packageName != null ? packageName.hashCode() : 0);
        result = result * 31 + (versionNumber != null ? versionNumber.hashCode() : 0);
        // A long is folded to an int by XOR-ing its high 32 bits into its low ones. For appSize
        // 4294967297 (2^32 + 1), appSize >>> 32 is 1, the XOR gives 4294967296, and the int cast
        // keeps the low 32 bits, which are 0.
        result = result * 31 + (int) (appSize ^ (appSize >>> 32));
        result = result * 31 + (int) (firstInstalledTime ^ (firstInstalledTime >>> 32));
        result = result * 31 + (int) (lastUpdateTime ^ (lastUpdateTime >>> 32));
        result = result * 31 + versionCode;
        // true adds 1 and false adds 0.
        result = result * 31 + (isSystemApp ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AppEntry(appName=" + appName + ", packageName=" + packageName + ", versionNumber=" + versionNumber
                + ", appSize=" + appSize + ", firstInstalledTime=" + firstInstalledTime + ", lastUpdateTime="
                + lastUpdateTime + ", versionCode=" + versionCode + ", isSystemApp=" + isSystemApp + ")";
    }

}
