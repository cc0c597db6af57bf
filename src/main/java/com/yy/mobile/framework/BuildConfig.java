package com.yy.mobile.framework;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yy.mobile.framework";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4026;
  public static final String VERSION_NAME = "5.0.1-SNAPSHOT";
  public static final String [] KINDS_INJECT_NAME_ARRAY = new String[] { "unionyyandroidKINDSunionyyandroid", "unionyyandroidKINDSanchortask", "unionyyandroidKINDSbaseapi", "unionyyandroidKINDSchannelpkannotation", "unionyyandroidKINDSchannelpkcompiler", "unionyyandroidKINDSchannelpkcoremodule", "unionyyandroidKINDSchannelpkcreategift", "unionyyandroidKINDScommonsdk", "unionyyandroidKINDScrash_support", "unionyyandroidKINDSdemo", "unionyyandroidKINDSfakesmall", "unionyyandroidKINDSframework", "unionyyandroidKINDSipcapi", "unionyyandroidKINDSliveannotation", "unionyyandroidKINDSliveapi", "unionyyandroidKINDSlivecompiler", "unionyyandroidKINDSlivetemplate", "unionyyandroidKINDSmainannotation", "unionyyandroidKINDSmainapi", "unionyyandroidKINDSmaincompiler", "unionyyandroidKINDSmpapi", "unionyyandroidKINDSopensdk", "unionyyandroidKINDSoppo", "unionyyandroidKINDSoppoapi", "unionyyandroidKINDSoppopk", "unionyyandroidKINDSpackageoppoaar", "unionyyandroidKINDSplugin_ent_live_core", "unionyyandroidKINDSpluginunionbase", "unionyyandroidKINDSpluginunionchannelpk", "unionyyandroidKINDSpluginunionlive", "unionyyandroidKINDSpluginunionmain", "unionyyandroidKINDSpluginunionpersonalcenter", "unionyyandroidKINDSpull_to_refresh", "unionyyandroidKINDSsdkwrapper", "unionyyandroidKINDSunionsdk", "unionyyandroidKINDSvivoapi", "unionyyandroidKINDSyymobile_core" };
  public static final String UNION_CHANNEL = "OPPO";
}
