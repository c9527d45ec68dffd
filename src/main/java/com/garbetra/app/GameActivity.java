/*
 * Hosts the Cocos game screen and registers per-activity bridge plugins with Logger in onCreate: a
 * permission plugin always, and ad plugins chosen from the ad section of
 * GameApplication.sGameJson. onDestroy unregisters the same four fields. Activity results go to
 * WebViewLauncher and SdkBootstrap, and permission results go to PermissionHandler. The screen is
 * kept on only while the activity is resumed, so GameApplication must have parsed its config
 * before this activity is created.
 */
package com.garbetra.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import app.bridge.PermissionHandler;
import app.text.StringLookup;

import activitychannel.ActivityChannel;
import jaltenia.JalteNia;
import appchannel.AppSolroTix;
import bridge.WebViewLauncher;
import cydatec.SdkBootstrap;

import com.cocos.lib.CocosActivity;

import logging.ErrorReporter;

import plugin.Logger;

import org.json.JSONObject;

/**
 * Game activity.
 */
public class GameActivity extends CocosActivity {
    /**
     * Created only when the first ad flag read in onCreate is true, otherwise it stays null.
     */
    private ActivityChannel googleInterstitialJsbModule; //google的插页广告modul
    /**
     * Created only when the second ad flag is true.
     */
    private JalteNia googleRewardedAdJsbModule; //google的特殊插页广告modul
    /**
     * Created when either ad flag is true.
     */
    private AppSolroTix googleAdsJsbModule; //google的广告通用的modul
    private PermissionHandler permissionJsbModule; //权限插件

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both handlers receive every request code, in this order, after the superclass has seen
        // it.
        WebViewLauncher.handleActivityResult(requestCode, resultCode, data);

        SdkBootstrap.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //权限
            permissionJsbModule = new PermissionHandler(this);
            // Registered before the ad config is read, so permission handling exists even when the
            // ad section is missing or reading it throws.
            Logger.register(permissionJsbModule);

            // A missing section skips all ad setup and leaves the three ad fields null.
            JSONObject googleAdsSetting = GameApplication.sGameJson.optJSONObject(StringLookup.lookup(-4410931410969L));
            if (googleAdsSetting != null) {
                // Each flag is true when the value stored under its key is non-empty, or, when the
                // key is absent, when the fallback string is non-empty.
                boolean INTERSTITIAL_AD = !TextUtils.isEmpty(googleAdsSetting.optString(StringLookup.lookup(-4428111280153L), StringLookup.lookup(-4539780429849L)));
                boolean FULLSCREEN_AD = !TextUtils.isEmpty(googleAdsSetting.optString(StringLookup.lookup(-4544075397145L), StringLookup.lookup(-4655744546841L)));

                //广告总投器AppSolroTix
                if (INTERSTITIAL_AD || FULLSCREEN_AD) {
                    googleAdsJsbModule = new AppSolroTix(this);
                    Logger.register(googleAdsJsbModule);
                }
                //Activity插页
                if (INTERSTITIAL_AD) {
                    googleInterstitialJsbModule = new ActivityChannel(this);
                    Logger.register(googleInterstitialJsbModule);
                }
                //Activity全屏
                if (FULLSCREEN_AD) {
                    googleRewardedAdJsbModule = new JalteNia(this);
                    Logger.register(googleRewardedAdJsbModule);
                }
            }
        } catch (Exception e) {
            // Any failure here, including a null sGameJson, is logged. The activity keeps running
            // without the modules that were not yet registered.
            ErrorReporter.logException(e, StringLookup.lookup(-4660039514137L));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fields that onCreate never created are still null and are passed to unregister as they
        // are.
        Logger.unregister(permissionJsbModule);
        Logger.unregister(googleAdsJsbModule);
        Logger.unregister(googleInterstitialJsbModule);
        Logger.unregister(googleRewardedAdJsbModule);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest launch, not the
        // first one.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the keep-screen-on flag is held only while the game is in the
        // foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded through a static call, so the handler does not need this activity instance to
        // match the result.
        PermissionHandler.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
