package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Cocos engine's activity (the engine is the host and is not rebuilt here): a
 * plain Activity that makes itself the current activity when created, as the engine does. No
 * game scene is rendered.
 */
public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
    }
}
