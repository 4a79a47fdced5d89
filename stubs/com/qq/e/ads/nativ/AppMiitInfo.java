// Stand-in for the gdt ad SDK (an ad service, not rebuilt here): only what the union SDK calls.
package com.qq.e.ads.nativ;

/** The registered facts of an app ad's app. */
public interface AppMiitInfo {
    String getAppName();
}
