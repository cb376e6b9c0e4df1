package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for the push service SDK's Application base class (com.baidu.frontia.FrontiaApplication),
 * which no package registry serves. A plain Application: the app's BaseApplication extends it and
 * uses no push feature.
 */
public class FrontiaApplication extends Application {
}
