// Stand-in for the Baidu Frontia SDK's application class (push/cloud SDK, not available here):
// a plain Application the app's BaseApplication extends.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
