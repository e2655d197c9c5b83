package hms.vinhomes.app

/**
 * The screens written against the older base name; everything is in VinActivity.
 */
abstract class BaseActivity : VinActivity()
