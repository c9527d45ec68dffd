/*
 * Runs once per process, before any activity. It parses a built-in JSON config into the static
 * sGameJson, registers a fixed set of bridge plugins with Logger, and then calls the optional init
 * methods. Each init method reads its own sub-object and a boolean flag that defaults to false, so
 * a missing section or flag skips that feature. All of this runs inside one try, so the first
 * exception stops every later step in the listed order and is only logged. GameActivity reads
 * sGameJson later to choose its ad plugins.
 */
package com.garbetra.app;

import android.app.Application;
import android.text.TextUtils;

import analytics.AppsFlyerHelper;
import analytics.AppsFlyerPlugin;

import app.bridge.ActivityTracker;
import app.bridge.AppLauncherHandler;
import app.bridge.ClipboardHandler;
import app.bridge.DeviceInfoHandler;
import app.bridge.MessageHandler;
import app.bridge.NetworkHandler;
import app.bridge.OrientationHandler;
import app.bridge.PackageCheckHandler;
import app.bridge.TelephonyHandler;
import app.bridge.VibratorHandler;
import app.startup.AppBootstrap;
import app.text.StringLookup;

import basechannel.BaseChannel;
import bridge.ActivityLaunchHandler;
import solrotix.SolroTix;
import customchannel.CustomChannel;
import device.DeviceIdentifiers;
import device.WalleHandler;
import cydatec.CydaTec;
import cydatec.SdkBootstrap;
import logging.ErrorReporter;
import adjust.AdjustHelper;
import adjust.AdjustPlugin;
import plugin.LoggingPlugin;
import plugin.Logger;
import fendetix.FendeTix;
import updatechannel.ApkUpdateChannel;

import org.json.JSONObject;

/**
 * Application bootstrap for the game shell.
 */
public class GameApplication extends Application {

    /**
     * Shared config set in onCreate and read by GameActivity. It stays null if parsing throws.
     */
    public static JSONObject sGameJson;

    @Override
    public void onCreate() {
        super.onCreate();

        // Called before the config is parsed, so this bootstrap runs even when the config is
        // malformed.
        AppBootstrap.initialize(this, false, StringLookup.lookup(-4664334481433L));

        try {
            String configJson = StringLookup.lookup(-4715874088985L);
            // Must be assigned before the init methods below, since each of them dereferences
            // sGameJson without a null check.
            sGameJson = new JSONObject(configJson);

            //开启日志插件
            LoggingPlugin loggingModule = new LoggingPlugin();
            // The logging plugin is registered first. The remaining fixed plugins follow in this
            // order, each right after it is built.
            Logger.register(loggingModule);

            //window监听
            ActivityTracker windowModule = new ActivityTracker(this, GameActivity.class);
            Logger.register(windowModule);
            //粘贴板功能
            ClipboardHandler clipboardModule = new ClipboardHandler();
            Logger.register(clipboardModule);
            //设置信息插件
            DeviceInfoHandler settingModule = new DeviceInfoHandler(this);
            Logger.register(settingModule);
            //启动外部应用
            AppLauncherHandler intentModule = new AppLauncherHandler();
            Logger.register(intentModule);
            //网络插件
            NetworkHandler networkModule = new NetworkHandler(this);
            Logger.register(networkModule);
            //消息插件,提示框
            MessageHandler toastModule = new MessageHandler();
            Logger.register(toastModule);
            //电话信息
            TelephonyHandler telephonyModule = new TelephonyHandler(this);
            Logger.register(telephonyModule);
            //横竖屏旋转
            OrientationHandler screenOrientationModule = new OrientationHandler();
            Logger.register(screenOrientationModule);
            //应用安装查询
            PackageCheckHandler packageModule = new PackageCheckHandler();
            Logger.register(packageModule);
            //震动固件
            VibratorHandler vibratorModule = new VibratorHandler(this);
            Logger.register(vibratorModule);
            //应用信息插件
            AppInfoModule appInfoModule = new AppInfoModule(this);
            Logger.register(appInfoModule);
            //多渠道获取
            ActivityLaunchHandler channelModule = new ActivityLaunchHandler();
            Logger.register(channelModule);

            //更新插件
            initUpdate();
            //walle 多渠道打包
            initWalle();
            //adjust埋点监测
            initAdjust();
            //AppFlyer埋点监测
            initAppsFlyer();
            initMBPG();
            initMBWebView();
            initFirebase();
            initGoogleBilling();
        } catch (Exception e) {
            // Catches failures from parsing, registration and every init method alike, so the app
            // starts with whatever was registered before the failure.
            ErrorReporter.logException(e, StringLookup.lookup(-6575594928153L));
        }
    }

    /**
     * Registers the update plugin only when its section exists and its flag is true. A section
     * with the flag false, or without the flag, registers nothing.
     */
    private void initUpdate() throws Exception {
        JSONObject updateSetting = sGameJson.optJSONObject(StringLookup.lookup(-6579889895449L));
        if (updateSetting != null) {
            boolean UPDATE = updateSetting.optBoolean(StringLookup.lookup(-6627134535705L), false);

            if (UPDATE) {
                ApkUpdateChannel updateModule = new ApkUpdateChannel();
                Logger.register(updateModule);
            }
        }
    }

    /**
     * Uses the same section-plus-flag gate as initUpdate, for the walle plugin.
     */
    private void initWalle() throws Exception {
        JSONObject walleSetting = sGameJson.optJSONObject(StringLookup.lookup(-6657199306777L));
        if (walleSetting != null) {
            boolean WALLE = walleSetting.optBoolean(StringLookup.lookup(-6682969110553L), false);

            if (WALLE) {
                WalleHandler walleModule = new WalleHandler();
                Logger.register(walleModule);
            }
        }
    }

    /**
     * When enabled, registers the Adjust plugin and then initializes AdjustHelper with a looked-up
     * string, a token from the section and three values from a nested object.
     */
    private void initAdjust() throws Exception {
        JSONObject adjustSetting = sGameJson.optJSONObject(StringLookup.lookup(-6713033881625L));
        if (adjustSetting != null) {
            boolean ADJUST = adjustSetting.optBoolean(StringLookup.lookup(-6743098652697L), false);

            if (ADJUST) {
                AdjustPlugin adjustModule = new AdjustPlugin();
                Logger.register(adjustModule);

                // Precondition: when the flag is true, this nested object is expected to be
                // present, because the optString calls on it follow with no null check.
                JSONObject adjustParam = adjustSetting.optJSONObject(StringLookup.lookup(-6773163423769L));
                AdjustHelper.init(this, false, StringLookup.lookup(-6828997998617L), adjustSetting.optString(StringLookup.lookup(-6936372181017L)),
                        adjustParam.optString(StringLookup.lookup(-6979321853977L)),
                        adjustParam.optString(StringLookup.lookup(-7039451396121L)),
                        adjustParam.optString(StringLookup.lookup(-7168300415001L)));
            }
        }
    }

    /**
     * When enabled, registers the AppsFlyer plugin, optionally records preinstall data, and then
     * initializes the helper with the token from the section.
     */
    private void initAppsFlyer() throws Exception {
        JSONObject appsFlyerSetting = sGameJson.optJSONObject(StringLookup.lookup(-7215545055257L));
        if (appsFlyerSetting != null) {
            boolean APPSFLYER = appsFlyerSetting.optBoolean(StringLookup.lookup(-7258494728217L), false);

            if (APPSFLYER) {
                AppsFlyerPlugin appsFlyerModule = new AppsFlyerPlugin();
                Logger.register(appsFlyerModule);
                String token = appsFlyerSetting.optString(StringLookup.lookup(-7288559499289L));
                String channel = appsFlyerSetting.optString(StringLookup.lookup(-7322919237657L));
                // Both device identifiers are read so the check below can accept either one.
                String meid = DeviceIdentifiers.getDeviceId();  // 获取设备唯一标识信息
                String oaid = DeviceIdentifiers.getOaid();

                // Preinstall data needs a channel and at least one identifier. For example,
                // channel set, device id empty and oaid present sends it; an empty channel skips
                // it whatever the identifiers are.
                if (!TextUtils.isEmpty(channel) && (!TextUtils.isEmpty(meid) || !TextUtils.isEmpty(oaid))) {
                    AppsFlyerHelper.setPreinstallData(channel, meid, oaid);
                }

                // Always runs after the optional preinstall call when the flag is on, so that call
                // comes first.
                AppsFlyerHelper.initialize(this, false, token);
            }
        }
    }

    /**
     * When enabled, registers the CydaTec plugin and starts SdkBootstrap with six section strings.
     * Absent keys come through optString as empty strings, not null.
     */
    private void initMBPG() throws Exception {
        JSONObject mbpgSetting = sGameJson.optJSONObject(StringLookup.lookup(-7417408518169L));
        if (mbpgSetting != null) {
            boolean MBPG = mbpgSetting.optBoolean(StringLookup.lookup(-7443178321945L), false);

            if (MBPG) {
                CydaTec mbpgModule = new CydaTec();
                Logger.register(mbpgModule);
                SdkBootstrap.init(this,false, StringLookup.lookup(-7473243093017L), mbpgSetting.optString(StringLookup.lookup(-7477538060313L)),
                        mbpgSetting.optString(StringLookup.lookup(-7559142438937L)),
                        mbpgSetting.optString(StringLookup.lookup(-7649336752153L)),
                        mbpgSetting.optString(StringLookup.lookup(-7726646163481L)),
                        mbpgSetting.optString(StringLookup.lookup(-7812545509401L)),
                        mbpgSetting.optString(StringLookup.lookup(-7876970018841L)));
            }
        }
    }

    /**
     * Same section-plus-flag gate, for the CustomChannel plugin only.
     */
    private void initMBWebView() throws Exception {
        JSONObject mbwvSetting = sGameJson.optJSONObject(StringLookup.lookup(-7949984462873L));
        if (mbwvSetting != null) {
            boolean MBWV = mbwvSetting.optBoolean(StringLookup.lookup(-7997229103129L), false);

            if (MBWV) {
                CustomChannel mbwvModule = new CustomChannel();
                Logger.register(mbwvModule);
            }
        }
    }


    /**
     * One flag registers two modules together, SolroTix with this application and a BaseChannel,
     * in that order.
     */
    private void initFirebase() throws Exception {
        //Firebase
        JSONObject firebaseJson = sGameJson.optJSONObject(StringLookup.lookup(-8027293874201L));
        if (firebaseJson != null) {
            boolean FIREBASE = firebaseJson.optBoolean(StringLookup.lookup(-8065948579865L), false);
            if (FIREBASE) {
                SolroTix firebaseModule = new SolroTix(this);
                Logger.register(firebaseModule);
                BaseChannel gamingModule = new BaseChannel();
                Logger.register(gamingModule);
            }
        }
    }

    /**
     * Same gate again, registering the billing plugin when its flag is true.
     */
    private void initGoogleBilling() throws Exception {
        //GooglePlay
        JSONObject googleBillingSetting = sGameJson.optJSONObject(StringLookup.lookup(-8096013350937L));
        if (googleBillingSetting != null) {
            boolean GOOGLE_BILLING = googleBillingSetting.optBoolean(StringLookup.lookup(-8160437860377L), false);
            if (GOOGLE_BILLING) {
                FendeTix billingModule = new FendeTix();
                Logger.register(billingModule);
            }
        }
    }

}
