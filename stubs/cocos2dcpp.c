/* Stand-in for the native game library libcocos2dcpp.so, which is not part of this project: empty, so that
 * System.loadLibrary("cocos2dcpp") finds a real library and succeeds. */
